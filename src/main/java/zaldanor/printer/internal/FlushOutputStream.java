package zaldanor.printer.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
   An output stream which buffers using {@link ByteArrayOutputStream}
   its content and once buffered, it calls
   the abstract {@link #writeTo(byte[])} method to actually 'write'
   that buffered content and empty the buffer
*/
public abstract class FlushOutputStream extends ByteArrayOutputStream
{

   public FlushOutputStream()
   {
      super(1024);
   }

   /**
      Writes the content of the buffer to an invariant
      target or destination specified 
      @param buffer
   */
   public abstract void writeTo(byte[] buffer) throws IOException;

   /**
      Flush buffered content by calling the
      abstract {@link #writeTo(byte[])} method which
      specializations should implement, then empties the
      buffer and calls super.flush().
   */
   @Override
   public void flush() throws IOException {
      try {
         if (count > 0) {
            // Nothing is written when the buffer is empty, so repeated flushes make no empty
            // writes.
            writeTo(toByteArray());
         }
      } finally {
         // The buffer is reset even when writeTo throws, so data that failed to write is dropped
         // instead of being sent again.
         count = 0;
         // The new array has the current capacity, so a buffer that grew stays at that size after
         // the reset.
         buf = new byte[buf.length];
         super.flush();
      }
   }

   @Override
   public void close() throws IOException {
      // Close flushes first so buffered bytes reach writeTo before the stream is closed.
      flush();
      super.close();
   } 
}
