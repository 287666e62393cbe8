package com.dalvitro.sdk.zpl.image;

import com.dalvitro.sdk.graphics.PixelImage;
import com.dalvitro.sdk.zpl.compress.CompressedBitmapOutputStreamZpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
   ZPL image whose pixels are reduced to black and white by
   Floyd-Steinberg dithering and written as a compressed bitmap.
*/
public class ZplDitheredImage extends ZplImage {

   public  ZplDitheredImage(PixelImage image) {
      super(image);
   }

   /**
     Writes the header followed by the dithered, compressed body.
   */
   @Override
   public void writeTo(OutputStream out) throws Exception {
      // Bytes per row round up to whole bytes, e.g. a width of 10 pixels needs 2 bytes, and a
      // height of 5 gives len 10.
      int lenrow = (pixels.getWidth() +7)/8;
      int len = lenrow * pixels.getHeight();
      String header = getBodyHeader(lenrow, len);
      out.write(header.getBytes());
      printBody( out);
   }

   /**
     Writes the dithered image through a compressing stream.
   */
   public void printBody( OutputStream out) throws IOException{
      CompressedBitmapOutputStreamZpl compressed = new CompressedBitmapOutputStreamZpl(out);
      getDitheredImage(pixels, compressed);
      compressed.flush();
   }

   @Override
   public String getZplCode() throws Exception{
      ByteArrayOutputStream out =
            new ByteArrayOutputStream( pixels.getWidth() * pixels.getHeight());
      writeTo( out);
      return new String(out.toByteArray());
   }


   /**
     Writes the dithered bitmap of the whole image to the stream.
   */
   public static void getDitheredImage(PixelImage image,
         OutputStream out) throws IOException
   {
      getDitheredImage(image.getWidth(), image.getHeight(), image, out);
   }
   
   /**
    * Converts the image to a dithered image containing only 1s and 0s
    * and writes it row by row, one bit per pixel.
    * 
    * @param deviceWidth width in pixels
    * @param deviceHeight height in pixels
    * @param image source image
    * @param out destination of the packed rows
    */
   protected static void getDitheredImage(int deviceWidth, int deviceHeight, PixelImage image, OutputStream out) throws IOException
   { 
      // Only two rows are held at once: the current one receives error from its left neighbour,
      // the next one from the row above.
      int[] row1 = image.getRowOrNull(0);             // each iteration, row1 = thisrow
      int[] row2 = image.getRowOrNull(0+1);           // each iteration, row2 = nextrow 
      int colsOfBytes = deviceWidth/8 + (deviceWidth%8==0?0:1);
      // unused bits at the end of each row
      int padBits    = 8 - deviceWidth%8;
      // A width that is a multiple of 8 leaves no padding, so 8 becomes 0; a width of 10 leaves 6
      // padding bits.
      if (padBits==8)padBits=0;

      byte[] pixelsbuf = new byte[colsOfBytes];
      byte bit = 0;

      // The first row is converted from RGB to gray before the loop; later rows are converted
      // pixel by pixel just before error is added to them.
      for (int c=0; c < deviceWidth; c++)
      {
         row1[c] = convertByteToGrayscale(row1[c]);
      }
      
      
      for (int r=0; r < deviceHeight; r++)           // image rows
      {         
         // init 
         for (int i=0; i<pixelsbuf.length; i++) pixelsbuf[i]=0;
         
         int index=0;
         for (int c=0; c < deviceWidth; c++)         // image columns
         {
            // The mask restarts at the high bit for each new byte, so the leftmost pixel lands in
            // bit 7.
            if(c%8 == 0){
               bit = (byte)0x80;
            }
             
            int color = row1[c];
            index = c/8;
            // A gray level of 128 or more sets the mask bit, and anything darker leaves it clear.
            int bw = (color >= 128 ? 0xff : 0x00);
            pixelsbuf[index] |= (bit & bw);
            // determine error
            int err = color - (bw&0xff);
            
            // perform the Floyd-Steinberg algorithm
            if (c < deviceWidth-1)
            {
               // Error spreads 7/16 right, 3/16 down-left, 5/16 down and 1/16 down-right; integer
               // division truncates toward zero, e.g. err 100 gives 43, 18, 31 and 6.
               row1[c+1] += 7*err/16;
            }
           
            if (c > 0 && r < deviceHeight-1)
            {
               row2[c-1] += 3*err/16;
            }

            if (r < deviceHeight-1)
            {
               // Down-left only reaches c-1 after column c-1 has been converted, but column 0 is
               // never anyone's down-right neighbour, so it is converted here.
               if (c==0) {
                  // fix first pixel of second rows 
                  row2[c] = convertByteToGrayscale(row2[c]);
               }
               row2[c] += 5*err/16;
            }
            
            if (r < deviceHeight-1 && c < deviceWidth-1){
               // Conversion happens before the first addition to each cell, so RGB values are
               // never mixed with error.
               row2[c+1] = convertByteToGrayscale(row2[c+1]);
               row2[c+1] += err/16;
            }
            bit = (byte)((bit&0xFF) >>> 1);/*
                 * shift the bit mask one bit 
                 * to the right
                 */
         }      

         // set the padding bits of the last byte
         pixelsbuf[index] |= (0xff >>> (8-padBits));

         out.write(pixelsbuf);
         
         // rotate buffers
         row1= row2;
         // At the last two rows the lookahead asks for rows past the end; row2 is only touched
         // while r is below deviceHeight-1.
         row2=image.getRowOrNull(r+2);
      }
   }

   /**
    * Returns the gray level of an RGB color.
    * 
    * @param  color RGB color to convert
    * @return gray level between 0 and 255
    */
   public static int convertByteToGrayscale(int color) {
      int r = (color & 0xff0000) >>> 16;
      int g = (color & 0x0000ff00) >>> 8;
      int b = (color & 0x000000ff);
      
      int gray = (r * 30 + g * 59 + b * 11) / 100;
      if(gray > 255){gray=255;}
      else if (gray<0){gray=0;}
      
      return gray;
   }

   public PixelImage image()
   {
      return pixels;
   }
}
