package com.dalvitro.sdk.zpl.image;

import com.dalvitro.sdk.graphics.Binarization;
import com.dalvitro.sdk.graphics.Pixel;
import com.dalvitro.sdk.graphics.PixelImage;
import com.dalvitro.sdk.zpl.compress.ZplHexCompressed;

import java.io.IOException;
import java.math.BigInteger;

/**
   Knows how to print images in ZPL format 
   from a {@link PixelImage}
*/
public class ZplHexImage extends ZplImage
{
   public int threshold = 127;
   private boolean compressHex = true;

   /**
      Create from a {@link PixelImage} at a position
      @param x
      @param y
      @param image
   */
   public ZplHexImage(int x, int y, PixelImage image)
   {
      super(x, y, image);
   }

   /**
      Create from a {@link PixelImage}
      @param image
   */
   public ZplHexImage(PixelImage image)
   {
      super(image);
   }

   /**
      Set a value for the black color. This is the color 
      used to compare for the colors to be set to black. 
      Defaults to 127.
      @param threshold
      @return this for chaining
   */
   public ZplHexImage setThreshold(int threshold)
   {
      this.threshold = threshold;
      return this;
   }
   
   /**
    * Gets the ZPL code with Hexadecimal Encoding, optionally compressed.
    * 
    * @return ZPL code used to print the Image.
    * @throws IOException
    *            IOException.
    */
   @Override
   public String getZplCode() throws IOException
   {
      // values for width and height to be printed.     
      int widthPixels  = pixels.getWidth(); 
      int heightPixels = pixels.getHeight();
       
      // Width rounds up to whole bytes, e.g. 10 pixels give 2 bytes per row.
      int bytesPerRow = widthPixels / 8 + ((widthPixels % 8 == 0) ? 0 : 1);
       
      int totalBytes = bytesPerRow * heightPixels;
      
      StringBuilder zpl = new StringBuilder();
      // header <br>
      zpl.append( getBodyHeader(bytesPerRow, totalBytes));

      // The hex is built uncompressed with one line per row; the row width in bytes is what lets
      // the compressor work per row.
      String rasterBytesHex = getRasterBytesHex(widthPixels, heightPixels);

      if (compressHex)
         rasterBytesHex =
               ZplHexCompressed.compress(bytesPerRow,
                     rasterBytesHex);
      // body 
      zpl.append(rasterBytesHex);
      return zpl.toString();
   }

   /**
    * Converts the pixels to hex, one line per row
    * @param widthPixels the width of image.
    * @param heightPixels the height of image.
    * @return hex code
    */
   public String getRasterBytesHex(
         int widthPixels, int heightPixels)
   {
      StringBuilder rasterBytesHex = new StringBuilder();
      
      char[] bitsArray =
         { '0', '0', '0', '0', '0', '0', '0', '0' };
      int numBits = 0;
      for (int y = 0;
            y < heightPixels; y++)
      {
         // Each row is flushed on its own, so the last byte of a row never carries bits from the
         // next row.
         int[] row = pixels.getRow(y);
         for (int x = 0; x < widthPixels; x++)           
         {
            int pixel = row[x];
            
            Binarization b = Pixel.blackOrWhite(pixel, threshold);
            
            // Bits fill from the left, so a short final byte is padded with zeros on the right,
            // e.g. 3 black pixels become 11100000 and then E0.
            bitsArray[numBits] = b ==  Binarization.black?'1':'0';
            numBits++;
            
            // A partial byte at the row end is emitted at once, giving each row exactly width hex
            // pairs.
            if (numBits == 8 || x == widthPixels - 1)
            {   // num bits are 8 or we reached last width (x)
               
               String byteBits = new String(bitsArray);
               rasterBytesHex.append(bitsToHex(byteBits));
               for (int i = 0; i < bitsArray.length; i++)
               {
                  bitsArray[i] = '0';
               }
               numBits = 0;
            }
         }
         rasterBytesHex.append("\n");
      }
      return rasterBytesHex.toString();
   }

   /**
      Converts a string of 8 bits to two uppercase hex digits
      @param byteBits
      @return two hex digits
   */
   public static String bitsToHex(String byteBits)
   {
      int decimal = Integer.parseInt( byteBits, 2);
      // Values up to 15 produce one hex digit, so a leading zero keeps every byte at two
      // characters, e.g. 10 becomes 0A.
      if( decimal>15)
         return Integer.toString(decimal, 16).toUpperCase();
      else
         return "0" +Integer.toString(decimal, 16).toUpperCase();
   }

   /**
    * Compress parameter. If true it will compress the hex code. If false
    * it will not compress.
    * 
    * @param compressHex used to compress the Hexadecimal Data.
    * @return this ZplHexImage.
    */
   public ZplHexImage setCompressHex(boolean compressHex)
   {
      this.compressHex = compressHex;
      return this;
   }
   
   /**
    * Parse uncompressed hexadecimal into an equivalent binary string,
    * keeping the line breaks.
    * 
    * @param rasterBytesHex in raw, uncompressed hexadecimal 
    * encoding
    * @return ascii binary representation of encoded hex
    */
   public static CharSequence rasterBytesHexToBinary(CharSequence rasterBytesHex)
   {
      StringBuilder binary = new StringBuilder();
      for (int i = 0; i < rasterBytesHex.length(); i++)
      {
         char c = rasterBytesHex.charAt(i);
         // Line breaks pass through unchanged, so the output keeps one line per row.
         if (c == '\n')
            binary.append(c);
         else
            binary.append(hexToBinary(String.valueOf(c), 4));
      }
      return binary;
   }

   /**
      Converts hex to binary, left padded with zeros
      @param hex hexadecimal code
      @param col minimum number of binary digits
      @return binary digits
   */
   private static String hexToBinary( String hex, int col){
      // BigInteger drops leading zeros, and the padding below puts them back up to col digits.
      String binary = new BigInteger(hex, 16).toString(2);      
      int len = binary.length();
      if (len < col) {
         int dif = col - len;
         StringBuilder r = new StringBuilder(col);
         for(int i=0;i<dif; i++) {
         r.append(0);
         }
         r.append(binary);
         return  r.toString();
      }
      return binary;
   }
}
