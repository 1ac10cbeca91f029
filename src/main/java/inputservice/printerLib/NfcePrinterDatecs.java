/*
 * Writes one Base64 NFC-e image to a fixed PNG under the evbera folder of external storage, prints
 * it on a Datecs printer and deletes it. gerarNFCE returns the file path, which imprimirNFCE and
 * then deletarImagens take in that order. Unlike the boleto images, this one is not rotated.
 */
package inputservice.printerLib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NfcePrinterDatecs {

    private com.datecs.api.printer.Printer mPrinter;

    public NfcePrinterDatecs(com.datecs.api.printer.Printer printer){
        mPrinter=printer;
    }

    public String gerarNFCE(String imagem) throws IOException {


        byte[] imagens = decodeImage(imagem);


        Bitmap imagemoriginal = BitmapFactory.decodeByteArray(imagens, 0, imagens.length);

        // The fixed name means each call writes over the previous file.
        String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/evbera/" + "danfe" +
                ".png";



        FileOutputStream out = new FileOutputStream(filename);
        try {
            imagemoriginal.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }


        return filename;

    }

    /**
     * A path that does not exist is skipped without error.
     */
    public void deletarImagens(String boletosdelete) {

        File file = new File(boletosdelete);
        if (file.exists()) {
            file.delete();
        }


    }

    public void imprimirNFCE(String filenames) throws IOException {


        Bitmap bitmap = BitmapFactory.decodeFile(filenames);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // One int per pixel, row by row with stride w; a 384 by 800 image gives 307200 values.
        final int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        // Resetting before printing clears the printer's state before the image is sent.
        mPrinter.reset();
        mPrinter.printImage(argb, w, h, 0, false);
        mPrinter.feedPaper(110);
    }

    /**
     * Base64.DEFAULT accepts standard Base64, including line breaks.
     */
    public static byte[] decodeImage(String imageDataString) {
        return Base64.decode(imageDataString, Base64.DEFAULT);
    }



}
