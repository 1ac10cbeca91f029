/*
 * Shows a product's picture in a full-screen, untitled dialog. The constructor looks in
 * evbera/imagens on external storage for a PNG and then a JPG named after the product code, and
 * decodes the first one it finds through decodeFile. It falls back to the noimage drawable when
 * neither file exists or decoding throws. It then plays a combined rotate and zoom animation on
 * the image and dismisses the dialog when the image is tapped. decodeFile reads the bounds first
 * and subsamples large images to save memory.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Produto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Efetua a exibição de uma imagem em um dialog.
 */
public class ImagemDialog extends Dialog {

	/**
	 * Both hold FILL_PARENT, which setTamanhoIdeal writes back into the window attributes.
	 */
	private int width;
	private int height;
	
	public ImagemDialog(Context context, Produto produto) {
		
		super(context);
		
		// requestFeature has to come before setContentView, or Android throws; it removes the
		// title bar.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);		
		
		this.setContentView(R.layout.imagemdialog);
		this.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.width = LayoutParams.FILL_PARENT;
		this.height = LayoutParams.FILL_PARENT;
		
		ImageView imageView = (ImageView)findViewById(R.dialogimg.imgproduto);
		
		if(imageView != null) {		
			
			try {
				
				File filePNG = new File(Environment.getExternalStorageDirectory() + "/evbera/imagens/" + produto.getProdutoCodigo() + ".png");
				File fileJPG = new File(Environment.getExternalStorageDirectory() + "/evbera/imagens/" + produto.getProdutoCodigo() + ".jpg");
				
				// The PNG wins when both files exist, and the product code is used unchanged in
				// the file name.
				if(filePNG.exists()) {
					
					Bitmap mIcon1 = decodeFile(filePNG);					
					imageView.setImageBitmap(mIcon1);		
					
				} else if (fileJPG.exists()) {
					
					Bitmap mIcon1 = decodeFile(fileJPG);						
					imageView.setImageBitmap(mIcon1);					
					
				} else {
					
					Bitmap mIcon2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.noimage);				
					imageView.setImageBitmap(mIcon2);
					
				}								
				
			} catch (Exception e) {
				
				// Any failure while reading or decoding, including an IOException from decodeFile,
				// shows the placeholder instead of an empty view.
				Bitmap mIcon2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.noimage);				
				imageView.setImageBitmap(mIcon2);
				
			}
		
		}
		
		
		/* Cria uma rotação para entrada na imagem ao iniciar o Dialog.*/
		RotateAnimation rotate = new RotateAnimation(90, 0, 0, 0);
		
		/* Animação em grupo. */
			AnimationSet animSet = new AnimationSet(false);// Do not share animation interpolator
		
			// The zoom grows from nothing to full size over 500 ms around the pixel point (5, 5),
			// while the rotation turns from 90 degrees to 0 about the top-left corner.
			ScaleAnimation zoom = new ScaleAnimation(0, 1, 0, 1, 5, 5);
			
			zoom.setDuration(500);
			
			animSet.addAnimation(rotate);
			animSet.addAnimation(zoom);
					
		/* Faz a ativação da animação. */
		imageView.startAnimation(animSet);
		
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				dismiss();
				
			}
			
		});
		
	}
	
	//Decodes image and scales it to reduce memory consumption
	private Bitmap decodeFile(File f) throws IOException{
	    
		// This is the longest side allowed before subsampling starts.
		int IMAGE_MAX_SIZE = 600; 
		
		Bitmap b = null;
	      
	      //Decode image size
	         BitmapFactory.Options o = new BitmapFactory.Options();
	         // In this first pass, inJustDecodeBounds fills outWidth and outHeight without
	         // allocating any pixels.
	         o.inJustDecodeBounds = true;

	         FileInputStream fis = new FileInputStream(f);
	         BitmapFactory.decodeStream(fis, null, o);
	         fis.close();

	         int scale = 1;
	         if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
	             // The scale is the smallest power of two that brings the longest side to 600 or
	             // below. For 2400 by 1800: 600/2400 = 0.25, log(0.25)/log(0.5) = 2, giving 4 and
	             // about 600 by 450. For 1000: log(0.6)/log(0.5) ≈ 0.74, which rounds up to 1,
	             // giving 2 and 500.
	             scale = (int)Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
	         }  

	         //Decode with inSampleSize
	         BitmapFactory.Options o2 = new BitmapFactory.Options();
	         // The second pass decodes for real, keeping one pixel in every scale along each side;
	         // the stream is reopened because the first pass consumed it.
	         o2.inSampleSize = scale;
	         fis = new FileInputStream(f);
	         b = BitmapFactory.decodeStream(fis, null, o2);
	         fis.close();
	         
	         return b;
	         
	}
	
	/**
	 * Reapplies the FILL_PARENT width and height stored by the constructor to the current window
	 * attributes.
	 */
	public void setTamanhoIdeal(){
		
		this.getWindow().getAttributes().height = this.height;
		
		this.getWindow().getAttributes().width = this.width;
		
	}
	
}
