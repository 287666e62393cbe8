package com.dalvitro.sdk.escpos;

/**
 * Constants shared by the ESC/POS commands.
 */
public interface EscPosConst {

    /**
     * value is the byte written after ESC a.
     */
    enum Justification {
        /**
         * The values are the ASCII digits '0' to '2'. A reset writes 48.
         */
        Left_Default(48),
        Center(49),
        Right(50),
        ;

        public int value;

        Justification(int value) {
            this.value = value;
        }
    }
}
