/*
 * Builds the text lines of a printed invoice receipt from fixed line templates. Placeholder tags
 * such as #empresa or #key in those templates are swapped for caller data, which is padded or
 * wrapped to fixed column widths. Each section has a template array and a parallel tag array;
 * callers pass these to the genAllByFields, genNotaHeaderByFields or genNotaProductsByFields entry
 * points, with a data array in tag order, and those delegate to the fill methods. The fill methods
 * rewrite the template and data arrays they are given in place, so a field template filled
 * directly loses its tags for later calls. Padding always goes through the shared spaces table,
 * and the product table grows extra rows when a value exceeds its column width.
 */
package inputservice.printerLib;

import com.datecs.api.printer.Printer;

import java.util.ArrayList;
import java.util.List;

public class NfePrinterDatecs extends PrinterDatecs {
	
	/**
	 * Entry n holds n spaces, for n from 0 to 10; padding indexes it directly, so product column
	 * widths must stay at or below 10.
	 */
	public String[] spaces = new String[]{"", " ", "  ", "   ", "    ", "     ", "      ", "       ", "        ", "         ", "          "};
	/**
	 * Continuation line for receiver text that overflows its column: the tag is replaced by the
	 * next chunk, followed by the same bar the receiver lines use as a divider.
	 */
	public String templateBlankReceiver = " #tag|";
	/**
	 * Continuation line used by the 45-character wrap in the indexed fillTemplate for values
	 * longer than one line.
	 */
	public String templateBlank = " #tag";
	
	public String[] tagsHeader = new String[]{"#empresa", "#nfe", "#serie"};
	/**
	 * Filled with indexini 1, so the first line is kept as is and the next three each take one tag
	 * in order; the last two lines outlast the tags and pass through unchanged.
	 */
	public String[] templateHeader = new String[] { " Recebemos da",
									" #empresa",
									" #nfe",
									" #serie",
									"                   Identificacao/Assinatura", 
									" ___/___/_____     ___________________________" };
	
	public String[] templateAccessKey = new String[] { "", " {b}CHAVE DE ACESSO{reset} ", " #key" };
	public String[] tagsAccessKey = new String[]{"#key"};
	
	public String[] templateProtAut = new String[] { "", " {b}PROTOCOLO DE AUTORIZACAO DE USO{reset} ", " #prot" };
	public String[] tagsProtAut = new String[]{"#prot"};
	
	public String[] templateNatOp = new String[] { "", " {b}NAT. OP.:{reset} ", " #natop" };
	public String[] tagsNatOp = new String[]{"#natop"};
	
	public String[] templateEmitter = new String[] { "", " {b}EMITENTE:{reset} ",
											         " #empresa", 
								 					 " {b}ENDERECO:{reset} ",
								 					 " #rua", 
								 					 " #cides", 
								 					 " #cep",
								 					 " #tel",
								 					 " #cnpj",
								 					 " #ie" };
	/**
	 * The empty entry lines up with the ENDERECO label line, because the indexed fillTemplate
	 * assigns one tag per line in order; it still consumes a data slot.
	 */
	public String[] tagsEmitter = new String[]{"#empresa", "", "#rua", "#cides", "#cep", "#tel", "#cnpj", "#ie"};
	
	/**
	 * A $ before a tag marks a fixed-width column: fillTemplateDestinatario pads or wraps that
	 * value to the next width in sizeslastitem, while tags without $ (such as #dtemi) are replaced
	 * as given.
	 */
	public String[] templateReceiver = new String[] { "", " {b}DESTINATARIO:{reset}                    {b}|{reset} {b}EMISSAO{reset}  ",
			 										  " $#dest{b}| {reset}#dtemi  ",										  
			 								          " {b}ENDERECO:{reset}                        {b}|{reset}          ",
											          " $#end{b}|{reset}          ",
											          " $#cides{b}|{reset}  {b}SAIDA{reset}   ",
											          " {b}CEP{reset} #cep00000 {b}TEL{reset} $#tel{b}| {reset}#dtsaida  ",
											          " {b}CNPJ{reset} $#cnpj{b}| {reset}{b}HORA SAIDA{reset}",
											          " {b}IE{reset} $#ie{b}| {reset}#horsaida",
	};
	public String[] tagsReceiver = new String[]{"#dest", "#dtemi", "#end", "#cides", "#dtsaida","#cep00000", "#tel", "#cnpj", "#horsaida", "#ie"};
	/**
	 * Widths consumed in order of the $-tags in templateReceiver: #dest 33, #end 33, #cides 33,
	 * #tel 15, #cnpj 28, #ie 30.
	 */
	public int[] sizeslastitem = new int[]{33, 33, 33, 15, 28, 30};
	

	/**
	 * One product table row; fillTemplateProducts copies it for each wrapped line of a product,
	 * and lineBlank follows every product.
	 */
	public String linePro = "#product00 | #u | #qtd | #valor0 | #vltot";
	public String lineBlank = "           |    |      |         |       ";	
	/**
	 * fillTemplateProducts reads only indices 0 to 3 and 6 of this array; the row lines come from
	 * its linePro and lineBlank parameters.
	 */
	public String[] templateProduct = new String[]{ "", " {b}COD/DESC{reset}  {b}|{reset} {b}UN{reset} {b}|{reset} {b}QTDE{reset} {b}|{reset} {b}VALOR{reset}   {b}|{reset}  {b}VALOR{reset}     ",
     												" {b}PRODUTO{reset}   {b}|{reset}    {b}|{reset}      {b}|{reset} {b}UNIT{reset}    {b}|{reset}  {b}TOTAL{reset}     ",
	 												"___________|____|______|_________|____________",
	 												linePro,
	 												lineBlank, 
	 												"{b}TOTAL{reset}      |    |      |         | #tot       "};
	public String[] tagsProduct = new String[]{"#product00", "#u", "#qtd", "#valor0", "#vltot"};
	/**
	 * Column widths in tagsProduct order; each is also an index into spaces.
	 */
	public int[] sizesProduct = new int[]{10, 2, 4, 7, 10};
	
	public String[] templateInfoAdic = new String[] { "", " {b}INFORMACOES ADICIONAIS:{reset} ", " #infoadic" };
	public String[] tagsInfoAdic = new String[]{"#infoadic"};	
	
	private Printer mPrinter;

	
	public NfePrinterDatecs(Printer mPrinter){
		this.mPrinter = mPrinter;
	}
	
	
	/**
	 * Renders the product table using this object's linePro and lineBlank; each datap row holds
	 * the five column values of one product, and tot fills the total line.
	 */
	public List<String> genNotaProductsByFields(String[] template, String[] tagsp, int[] sizesp, String[][] datap, String tot) {
		List<String> templateList = fillTemplateProducts(template, tagsp, sizesp, datap, tot, linePro, lineBlank);
		return templateList;
	}
	
	/**
	 * Keeps the first template line as is, fills the rest, then prepends an empty line, so the
	 * result has one more line than template, plus any wrap lines.
	 */
	public List<String> genNotaHeaderByFields(String[] template, String[] tags, String[] data){
		List<String> templateList = fillTemplate(template, tags, data, 1);
		templateList.add(0, "");
		return templateList;
	}
	
	public String[] genAllByFields(String[] template, String[] tags, String[] data){
		return fillTemplate(template, tags, data);
	}
	
	public List<String> genAllByFields(String[] template, String[] tags, String[] data, int indexini){
		List<String> templateList = fillTemplate(template, tags, data, indexini);
		return templateList;
	}
	
	/**
	 * Type 0 replaces tags on every line with no padding; any other type uses the fixed-width
	 * receiver layout and copies its list into an array, and only that path reads sizeslastitem.
	 */
	public String[] genAllByFields(String[] template, String[] tags, String[] data, int type, int[] sizeslastitem, int indexini){
		String ss[] = null;
		if(type == 0) ss = fillTemplate(template, tags, data);
		else{
			List<String> templateList = fillTemplateDestinatario(template, tags, sizeslastitem, data, indexini);
			ss = new String[templateList.size()];
			for(int i = 0; i < templateList.size(); i++) ss[i] = templateList.get(i);			
		}
		
		return ss;		
	}
	
	/**
	 * Appends the check digit to key and fills the access key template; the clone keeps
	 * templateAccessKey's #key placeholder for later calls, since filling overwrites lines in
	 * place.
	 */
	public String[] genAccessKey(String key){
		return genAllByFields(templateAccessKey.clone(), tagsAccessKey, new String[]{ calcDV(key) });
	}
	
	/**
	 * Computes a modulo-11 check digit over the first 43 characters, which must all be decimal
	 * digits or Integer.valueOf throws; weights 2 to 9 repeat from the rightmost digit leftward.
	 */
	public String calcDV(String data){
		   int num, dv, total = 0;
		   int peso = 2;
		   for (int i = 42; i >= 0; i--)
		   {
			  num = Integer.valueOf(data.subSequence(i,(i+1)).toString());
			  total = total + (num * peso);
			  if (peso == 9){
				 peso = 2;
			  } else{
				 peso++;
			  }
		   }

		   // Example: a weighted total of 300 leaves 300 % 11 = 3, so dv = 8.
		   dv = 11 - (total % 11);
		   // remainders 0 and 1 give a check digit of 0
		   if (dv >= 10) dv = 0;
		   // A 43-digit key comes back as 44 characters; characters beyond index 42 are kept but
		   // not weighted.
		   return data+dv;
	}
	
	/**
	 * Replaces the three header tags on every line in place and returns the same array.
	 */
	public String[] fillTemplate(String[] template, String empresa, int nfe, int serie){
		for(int i = 0; i < template.length; i++){
			template[i] = template[i].replace("#empresa", empresa);
			template[i] = template[i].replace("#nfe", String.valueOf(nfe));
			template[i] = template[i].replace("#serie", String.valueOf(serie));
		}
		
		return template;
	}
	
	/**
	 * Pads $-marked values to widths taken in order from sizeslastitem and replaces plain tags
	 * directly; it never wraps, so each $-marked value must fit its width.
	 */
	public String[] fillTemplateDiv(String[] template, String[] tags, int[] sizeslastitem, String[] data, int indexini) {
		int sizeIndex = 0;		
		for(int i = indexini; i < template.length; i++){
			for(int j = 0; j < tags.length; j++){
				// When "$"+tag is absent, indexOf gives -1 and the test falls back to the
				// character at 0, which in the shown templates is a space, so the plain replace
				// runs.
				if(template[i].charAt(template[i].indexOf("$" + tags[j]) != -1 ? template[i].indexOf("$" + tags[j]) : 0) == '$'){
					
					int numSpaces = sizeslastitem[sizeIndex] - data[j].length();					
					sizeIndex++;				
					data[j] = fillNumSpaces(data[j], numSpaces);
					
					template[i] = template[i].replace("$" + tags[j], data[j]);					
				}
				else{
					template[i] = template[i].replace(tags[j], data[j]);
				}
			}
		}
		
		return template;
	}
	
	/**
	 * Replaces every tag with its data entry on every line; data needs at least as many entries as
	 * tags.
	 */
	public String[] fillTemplate(String[] template, String[] tags, String[] data){
		for(int i = 0; i < template.length; i++){
			for(int j = 0; j < tags.length; j++){
				template[i] = template[i].replace(tags[j], data[j]);
			}
		}
		
		return template;
	}
	
	/**
	 * Assigns tags to lines one each, in order, from indexini; earlier lines are copied and lines
	 * after the last tag pass through. Each value is padded to 45 characters, and a longer one is
	 * cut into 45-character pieces: the first replaces the tag and the rest follow as
	 * templateBlank lines.
	 */
	public List<String> fillTemplate(String[] template, String[] tags, String[] data, int indexini){
		List<String> templateFull = new ArrayList<>();
		if(indexini > 0){
			for(int i = 0; i < indexini; i++) templateFull.add(template[i]);			
		}
		int ptag = 0;
		int j;
		for(int i = indexini; i < template.length; i++){
			boolean passou = false;
			String[] extra = null;
			String[] tagextra = null;
			j = ptag;
			if(j < tags.length) {							
					 int sizeitemmax = 45;
					 int k;
					
					 int numSpaces = sizeitemmax - data[j].length();	
					 if(numSpaces < 0) {
						 String full = data[j];
						 // Pieces needed, rounded up: a 100-character value gives 2 + 1 = 3, so
						 // after num-- two continuation lines hold 45 and 10 characters, the last
						 // padded to 45.
						 int num = (full.length()/sizeitemmax);
						 num += (full.length()%sizeitemmax != 0) ? 1 : 0;
						 
						 passou = true;
						 // The caller's data array keeps the truncated value.
						 data[j] = data[j].substring(0, sizeitemmax);
						 template[i] = template[i].replace(tags[j], data[j]);
						 
						 num--;
						 extra = new String[num];
						 tagextra = new String[num];
						 full = full.substring(sizeitemmax, full.length());
						 for(k = 0; k < num; k++){
							 extra[k] = full.substring(0, (k == num-1) ? full.length() : sizeitemmax);
							 tagextra[k] = tags[j];
							 numSpaces = sizeitemmax - extra[k].length();
							 if(numSpaces > 0) extra[k] = fillNumSpaces(extra[k], numSpaces);
							 
							 if(k != num-1) full = full.substring(sizeitemmax, full.length());
						 }
					 }				
					 else{
						 data[j] = fillNumSpaces(data[j], numSpaces);					 
						 			
						 // A null or empty tag skips the replace, but ptag still advances below.
						 if(tags[j] != null && !tags[j].isEmpty()) template[i] = template[i].replace(tags[j], data[j]);
						 else template[i] = template[i];
					 }
					 
					 ptag++;
			}
			
			templateFull.add(template[i]);
			if(passou) {
				for(j = 0; j < tagextra.length; j++){
					String templateOriginal = templateBlank.replace("#tag", tagextra[j]);				
					templateOriginal = templateOriginal.replace(tagextra[j], extra[j]);
					templateFull.add(templateOriginal);					
				}
			}
		}
		return templateFull;
	}
	
	/**
	 * Like the indexed fillTemplate, but every tag is tried on every line and only $-marked tags
	 * are padded or wrapped, each to the next width in sizeslastitem. sizeIndex runs across lines,
	 * so widths must follow the order of $-tags from top to bottom.
	 */
	public List<String> fillTemplateDestinatario(String[] template, String[] tags, int[] sizeslastitem, String[] data, int indexini){
		List<String> templateFull = new ArrayList<>();
		if(indexini > 0){
			for(int i = 0; i < indexini; i++) templateFull.add(template[i]);			
		}
		int sizeIndex = 0;
		for(int i = indexini; i < template.length; i++){
			boolean passou = false;
			String[] extra = null;
			String[] tagextra = null;
			for(int j = 0; j < tags.length; j++){
				// Same $ test as in fillTemplateDiv.
				if(template[i].charAt(template[i].indexOf("$" + tags[j]) != -1 ? template[i].indexOf("$" + tags[j]) : 0) == '$'){
					 int sizeitemmax = sizeslastitem[sizeIndex];
					 int k;
					 sizeIndex++;				
					 int numSpaces = sizeitemmax - data[j].length();	
					 if(numSpaces < 0) {
						 String full = data[j];
						 // Example: a 40-character #dest with width 33 gives num 2, so the line
						 // keeps 33 characters and one continuation line holds the other 7 padded
						 // to 33.
						 int num = (full.length()/sizeitemmax);
						 num += (full.length()%sizeitemmax != 0) ? 1 : 0;
						 
						 passou = true;
						 data[j] = data[j].substring(0, sizeitemmax);
						 template[i] = template[i].replace("$" + tags[j], data[j]);
						 
						 num--;
						 extra = new String[num];
						 tagextra = new String[num];
						 full = full.substring(sizeitemmax, full.length());
						 for(k = 0; k < num; k++){
							 extra[k] = full.substring(0, (k == num-1) ? full.length() : sizeitemmax);
							 tagextra[k] = tags[j];
							 numSpaces = sizeitemmax - extra[k].length();
							 if(numSpaces > 0) extra[k] = fillNumSpaces(extra[k], numSpaces);
							 
							 if(k != num-1) full = full.substring(sizeitemmax, full.length());
						 }
					 }				
					 else{
						 data[j] = fillNumSpaces(data[j], numSpaces);					 
						 template[i] = template[i].replace("$" + tags[j], data[j]);
					 }
				}
				else{
					// Non-$ tags are replaced unpadded on whatever line contains them.
					template[i] = template[i].replace(tags[j], data[j]);
				}
			}
			
			templateFull.add(template[i]);
			if(passou) {
				for(int j = 0; j < tagextra.length; j++){
					String templateOriginal = templateBlankReceiver.replace("#tag", tagextra[j]);				
					templateOriginal = templateOriginal.replace(tagextra[j], extra[j]);
					templateFull.add(templateOriginal);					
				}
			}
		}
		return templateFull;
	}
	
	
	
	/**
	 * Copies the four header lines, then lays out each product as a block of linePro rows starting
	 * at ini. A value longer than its width is split over as many rows as it needs, and other
	 * columns get blanks on rows they don't fill. A lineBlank closes every block, and the total
	 * line from template[6] follows the last one.
	 */
	public List<String> fillTemplateProducts(String[] template, String[] tagsp, int[] sizesp, String[][] datap, String tot, String linePro, String lineBlank){
		List<String> fullTemplate = new ArrayList<>();
		
		int ini = 4;
		
		boolean writeDown = true;

		int biggersize = 0;
		
		fullTemplate.add(template[0]);
		fullTemplate.add(template[1]);
		fullTemplate.add(template[2]);
		fullTemplate.add(template[3]);
		
		// biggersize1 marks the end of the current block and grows as longer columns add rows.
		for(int i = 0; i < datap.length; i++){
			biggersize = ini;
			int j, k;
			int biggersize1 = biggersize;
			
			for(j = 0; j < 5; j++){
				int itensize = datap[i][j].length();
				// Rows this column needs, rounded up: a 25-character code with width 10 needs 3.
				int num = (itensize/sizesp[j]);
				num += (itensize%sizesp[j] != 0) ? 1 : 0;
				
				for(k = biggersize1; k < ini + num; k++){
					String added = linePro;
					// New rows get blanks for the columns already written, since those columns did
					// not need the extra row.
					for(int t = 0; t < j; t++) added = added.replace(tagsp[t], spaces[sizesp[t]]);
					fullTemplate.add(biggersize1, added);
					biggersize1++;
				}
				
				int iniP = 0;				
				// iniP is the start of each slice, 0, 10, 20 for width 10, so the 25-character
				// code yields 10, 10 and the last 5 padded with spaces[5].
				for(k = ini; k < biggersize1; k++){
					if(num > 1){
						writeDown = true;
						if(k == ini + num - 1){
							String data = datap[i][j].substring(iniP);
							data += spaces[sizesp[j]-datap[i][j].substring(iniP).length()];
							fullTemplate.set(k, fullTemplate.get(k).replace(tagsp[j], data));	
						}
						else if(k < ini + num - 1) fullTemplate.set(k, fullTemplate.get(k).replace(tagsp[j], datap[i][j].substring(iniP, sizesp[j]+iniP)));
						// Lines that an earlier, longer column added get blanks of this column's width.
						else fullTemplate.set(k, fullTemplate.get(k).replace(tagsp[j], spaces[sizesp[j]]));
					}
					else{
					   String data;
					   // writeDown is true only on the first row of the block, so a one-row value
					   // goes there and every later row gets blanks.
					   if(writeDown){
						   data = datap[i][j];
					       data += spaces[sizesp[j]-datap[i][j].length()];
						 	
						   fullTemplate.set(k, fullTemplate.get(k).replace(tagsp[j], data));
					    }
					    else {
					    	data = spaces[sizesp[j]];
					    	fullTemplate.set(k, fullTemplate.get(k).replace(tagsp[j], data));	
					    }
				       
				       writeDown = false;
					}
					iniP += sizesp[j];
				}
				writeDown = true;
			}
			
			// Skips past the inserted lineBlank so the next product starts after it.
			biggersize = biggersize1 + 1;
			fullTemplate.add(biggersize1, lineBlank);
	        ini = biggersize;
		}
		
		// Inserted right after the last product's lineBlank.
		fullTemplate.add(biggersize, template[6].replace("#tot", tot));		
		
		return fullTemplate;
	}
	
	/**
	 * Appends numSpaces spaces ten at a time: 23 gives two runs of 10 then spaces[3]; numSpaces
	 * must not be negative.
	 */
	private String fillNumSpaces(String data, int numSpaces) 
	{
		if(numSpaces > 10){
			int times = numSpaces/10;
			for(int i = 0; i < times ; i++){
				data += spaces[10];
			}
			
			data += spaces[numSpaces%10];
			
		}
		else{
			data += spaces[numSpaces];
		}
		
		return data;
	}

	
	//SET AND GET
	public String[] getTemplateHeader() {
		return templateHeader;
	}

	public void setTemplateHeader(String[] templateHeader) {
		this.templateHeader = templateHeader;
	}

	public String[] getTagsHeader() {
		return tagsHeader;
	}

	public void setTagsHeader(String[] tagsHeader) {
		this.tagsHeader = tagsHeader;
	}		

	public String[] getTemplateProtAut() {
		return templateProtAut;
	}

	public void setTemplateProtAut(String[] templateProtAut) {
		this.templateProtAut = templateProtAut;
	}

	public String[] getTagsProtAut() {
		return tagsProtAut;
	}

	public void setTagsProtAut(String[] tagsProtAut) {
		this.tagsProtAut = tagsProtAut;
	}

	public String[] getTemplateNatOp() {
		return templateNatOp;
	}

	public void setTemplateNatOp(String[] templateNatOp) {
		this.templateNatOp = templateNatOp;
	}

	public String[] getTagsNatOp() {
		return tagsNatOp;
	}

	public void setTagsNatOp(String[] tagsNatOp) {
		this.tagsNatOp = tagsNatOp;
	}

	public String[] getTemplateEmitter() {
		return templateEmitter;
	}

	public void setTemplateEmitter(String[] templateEmitter) {
		this.templateEmitter = templateEmitter;
	}

	public String[] getTagsEmitter() {
		return tagsEmitter;
	}

	public void setTagsEmitter(String[] tagsEmitter) {
		this.tagsEmitter = tagsEmitter;
	}

	public String[] getTemplateReceiver() {
		return templateReceiver;
	}

	public void setTemplateReceiver(String[] templateReceiver) {
		this.templateReceiver = templateReceiver;
	}

	public String[] getTagsReceiver() {
		return tagsReceiver;
	}

	public void setTagsReceiver(String[] tagsReceiver) {
		this.tagsReceiver = tagsReceiver;
	}

	public int[] getSizeslastitem() {
		return sizeslastitem;
	}

	public void setSizeslastitem(int[] sizeslastitem) {
		this.sizeslastitem = sizeslastitem;
	}

	public String[] getTemplateProduct() {
		return templateProduct;
	}

	public void setTemplateProduct(String[] templateProduct) {
		this.templateProduct = templateProduct;
	}

	public String[] getTagsProduct() {
		return tagsProduct;
	}

	public void setTagsProduct(String[] tagsProduct) {
		this.tagsProduct = tagsProduct;
	}

	public int[] getSizesProduct() {
		return sizesProduct;
	}

	public void setSizesProduct(int[] sizesProduct) {
		this.sizesProduct = sizesProduct;
	}

	public String[] getTemplateInfoAdic() {
		return templateInfoAdic;
	}

	public void setTemplateInfoAdic(String[] templateInfoAdic) {
		this.templateInfoAdic = templateInfoAdic;
	}

	public String[] getTagsInfoAdic() {
		return tagsInfoAdic;
	}

	public void setTagsInfoAdic(String[] tagsInfoAdic) {
		this.tagsInfoAdic = tagsInfoAdic;
	}		
}
