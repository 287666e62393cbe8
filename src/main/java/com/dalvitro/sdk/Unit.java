package com.dalvitro.sdk;

/**
 * Conversion between physical lengths and printer dots; for example 10 mm at 203 dpi rounds to 80
 * dots.
 */
public enum Unit {
    MM {
        public int toDots(float x, int dpi) {
            return Math.round(x / 25.4f * dpi);
        }

        public float fromDots(int dots, int dpi) {
            return (dots / (float) dpi) * 25.4f;
        }
    },
    INCH {
        public int toDots(float x, int dpi) {
            return Math.round(x * dpi);
        };

        public float fromDots(int dots, int dpi) {
            return dots / (float) dpi;
        }
    };

    public abstract int toDots(float x, int dpi);
    public abstract float fromDots(int dots, int dpi);
}
