/*
 * Turns Base64 boleto images into PNG files under the evbera folder of external storage, prints
 * them on a Datecs printer and deletes them. gerarBoletos decodes each image, saves it as
 * boleto_N.png, rotates that file in place and returns the paths. imprimirBoletos then sends each
 * file's pixels to the printer, and deletarImagens removes the files; the only link between these
 * steps is the list of paths.
 */
package inputservice.printerLib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BoletoPrinterDatecs {

    private br.com.evbera.datecs.Printer mPrinter;

    public BoletoPrinterDatecs(br.com.evbera.datecs.Printer printer){
        mPrinter=printer;

    }

    public List<String> gerarBoletos(List<BoletoUtils> lista) throws IOException {


        // Numbering starts at 1 on every call, so a later call writes over boleto_1.png,
        // boleto_2.png and so on.
        int count =1;
        List<String> boletosimpressao = new ArrayList<>();

        for(BoletoUtils boleto : lista){


            byte[] imagens = decodeImage(boleto.getImagem());


            Bitmap imagemoriginal = BitmapFactory.decodeByteArray(imagens, 0, imagens.length);

            // The evbera folder must already exist, or opening the stream throws
            // FileNotFoundException.
            String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/evbera/" + "boleto_" + count +
                 ".png" ;



            FileOutputStream out = new FileOutputStream(filename);
            try {
                imagemoriginal.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }


            // rotate rebuilds the path from this base name, so it must match the file name built
            // above.
            rotate("boleto_"+count);

            // Incremented only after rotate, so rotate works on the file just written.
            ++count;
            boletosimpressao.add(filename);
        }
        return boletosimpressao;

    }


    /**
     * Paths that no longer exist are skipped without error.
     */
    public void deletarImagens(List<String> boletosdelete) {

        for(String bol :boletosdelete){
            File file = new File(bol);
            if (file.exists()) {
                file.delete();
            }
        }


    }

    public void imprimirBoletos(List<String> filenames) throws IOException {


        // The printer is reset once before all images and flushed once after them.
        mPrinter.reset();

        for(String bol : filenames) {
            Bitmap bitmap = BitmapFactory.decodeFile(bol);

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // One int per pixel, row by row with stride w; a 384 by 1000 image gives 384000
            // values.
            final int[] argb = new int[w * h];
            bitmap.getPixels(argb, 0, w, 0, 0, w, h);
            mPrinter.printCompressedImage(argb, w, h, 1, false);
            // Feeds paper after each image to separate the boletos.
            mPrinter.feedPaper(110);

        }

        mPrinter.flush();
    }

    public static byte[] decodeImage(String imageDataString) {
        return Base64.decode(imageDataString, Base64.DEFAULT);
    }


    /**
     * Replaces the PNG with a copy turned 90 degrees clockwise, so width and height swap; a 1000
     * by 384 image becomes 384 by 1000.
     */
    private void rotate(String imagem) throws IOException {
        Matrix matrix = new Matrix();

        matrix.postRotate(90);

            Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/evbera/"+imagem+".png");
            // The last argument turns on filtering when the rotated copy is drawn.
            Bitmap rotatedBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);


        FileOutputStream outs = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/evbera/"+imagem+".png");

        rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outs);

        rotatedBitmap.recycle();

            outs.close();

    }

}
