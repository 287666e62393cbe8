package com.dalvitro.sdk.zpl.image;

import com.dalvitro.sdk.graphics.PixelImage;
import com.dalvitro.sdk.zpl.element.ZplElement;

/**
   An image placed on a ZPL label with ^GF, in ASCII hex form.
*/
public abstract class ZplImage extends ZplElement {

   protected final PixelImage pixels;
   protected final int x;
   protected final int y;

   public ZplImage(int x, int y, PixelImage image) {
      this.x = x;
      this.y = y;
      this.pixels = image;
   }

   public ZplImage(PixelImage image) {
      this(0, 0, image);
   }

   /**
      Position and ^GF header; the image data follows it.
      @param bytesPerRow bytes in one row of the image
      @param totalBytes bytes in the whole image
   */
   protected String getBodyHeader(int bytesPerRow, int totalBytes) {
      // The byte count appears twice: ASCII hex carries the whole uncompressed size. Example: a 3
      // by 2 image gives "^FO0,0^GFA,2,2,1," with one byte per row.
      return "^FO" + x + "," + y + "^GFA," + totalBytes + "," + totalBytes + "," + bytesPerRow + ",";
   }
}
