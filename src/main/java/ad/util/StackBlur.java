/*
 * Blurs a bitmap with a stack blur of radius 25 and returns a blurred mutable copy; null input
 * returns null. The pixels are read into one int array. A horizontal pass writes per-channel
 * averages into three planes, and a vertical pass over those planes writes the final RGB back into
 * the array, keeping each pixel's alpha. A 51-slot circular stack with running weighted, incoming
 * and outgoing sums moves the window one pixel per step instead of summing it again.
 */
package ad.util;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public class StackBlur {
    // Stack blur with radius 25: a horizontal pass, then a vertical pass; alpha is preserved
    public static Bitmap blur(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The copy is mutable so setPixels can write the result into it.
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        int width = copy.getWidth();
        int height = copy.getHeight();
        int i = width * height;
        int[] iArr = new int[i];
        copy.getPixels(iArr, 0, width, 0, 0, width, height);
        int i2 = width - 1;
        int i3 = height - 1;
        int[] iArr2 = new int[i];
        int[] iArr3 = new int[i];
        int[] iArr4 = new int[i];
        int[] iArr5 = new int[Math.max(width, height)];
        // Divisor table. The kernel weights 26-|i| for i in -25..25 add up to 26*26 = 676, so an
        // index is a weighted channel sum and the entry is its average. 256*676 = 173056 covers
        // the largest sum, 255*676. A uniform value of 100 gives a sum of 67600, and entry 67600
        // holds 100.
        int[] iArr6 = new int[173056];
        for (int i4 = 0; i4 < 173056; i4++) {
            iArr6[i4] = i4 / 676;
        }
        // Circular stack holding the 51 RGB samples of the current window. While priming, a
        // sample's slot is its offset plus 25.
        int[][] iArr7 = (int[][]) Array.newInstance(Integer.TYPE, 51, 3);
        int i5 = 25;
        int i6 = 0;
        int i7 = 0;
        for (int i8 = 0; i8 < height; i8++) {
            int i9 = 0;
            int i10 = 0;
            int i11 = 0;
            int i12 = 0;
            int i13 = 0;
            int i14 = 0;
            int i15 = 0;
            int i16 = 0;
            int i17 = 0;
            for (int i18 = -i5; i18 <= i5; i18++) {
                // Offsets past either edge clamp to the first or last pixel of the row, so edge
                // pixels are repeated.
                int i19 = iArr[i6 + Math.min(i2, Math.max(i18, 0))];
                int[] iArr8 = iArr7[i18 + 25];
                iArr8[0] = (i19 & 16711680) >> 16;
                iArr8[1] = (i19 & 65280) >> 8;
                iArr8[2] = i19 & 255;
                int abs = 26 - Math.abs(i18);
                i17 += iArr8[0] * abs;
                i16 += iArr8[1] * abs;
                i15 += iArr8[2] * abs;
                // Positive offsets seed the incoming sum. Zero and negative offsets, including the
                // centre, seed the outgoing sum.
                if (i18 > 0) {
                    i9 += iArr8[0];
                    i10 += iArr8[1];
                    i11 += iArr8[2];
                } else {
                    i12 += iArr8[0];
                    i13 += iArr8[1];
                    i14 += iArr8[2];
                }
            }
            int i20 = i5;
            int i21 = 25;
            for (int i22 = 0; i22 < width; i22++) {
                iArr2[i6] = iArr6[i17];
                iArr3[i6] = iArr6[i16];
                iArr4[i6] = iArr6[i15];
                int i23 = i17 - i12;
                int i24 = i16 - i13;
                int i25 = i15 - i14;
                // This is the slot of the sample leaving the window on the left. It is subtracted
                // from the outgoing sum, then overwritten with the entering pixel.
                int[] iArr9 = iArr7[((i21 - i20) + 51) % 51];
                int i26 = i12 - iArr9[0];
                int i27 = i13 - iArr9[1];
                int i28 = i14 - iArr9[2];
                if (i8 == 0) {
                    // The entering column, x+26 capped at width-1, is cached on the first row and
                    // reused for every later row.
                    iArr5[i22] = Math.min(i22 + 25 + 1, i2);
                }
                int i29 = iArr[i7 + iArr5[i22]];
                iArr9[0] = (i29 & 16711680) >> 16;
                iArr9[1] = (i29 & 65280) >> 8;
                iArr9[2] = i29 & 255;
                int i30 = i9 + iArr9[0];
                int i31 = i10 + iArr9[1];
                int i32 = i11 + iArr9[2];
                i17 = i23 + i30;
                i16 = i24 + i31;
                i15 = i25 + i32;
                i21++;
                // This is the slot of the new centre sample, which moves from the incoming sum to
                // the outgoing sum.
                iArr9 = iArr7[i21 % 51];
                i12 = i26 + iArr9[0];
                i13 = i27 + iArr9[1];
                i14 = i28 + iArr9[2];
                i9 = i30 - iArr9[0];
                i10 = i31 - iArr9[1];
                i11 = i32 - iArr9[2];
                i6++;
            }
            i7 += width;
        }
        for (int i33 = 0; i33 < width; i33++) {
            int i34 = width * -25;
            int i35 = 0;
            int i36 = 0;
            int i37 = 0;
            int i38 = 0;
            int i39 = 0;
            int i40 = 0;
            int i41 = 0;
            int i42 = 0;
            int i43 = 0;
            for (int i44 = -25; i44 <= 25; i44++) {
                // Rows above the top clamp to row 0 through max(0, ...). i34 stops advancing once
                // i44 reaches height-1, which clamps rows below the bottom.
                int max = (Math.max(0, i34) + i33) - 1;
                int[] iArr10 = iArr7[i44 + 25];
                iArr10[0] = iArr2[max + 1];
                iArr10[1] = iArr3[max + 1];
                iArr10[2] = iArr4[max + 1];
                int abs2 = 26 - Math.abs(i44);
                i43 += iArr2[max + 1] * abs2;
                i42 += iArr3[max + 1] * abs2;
                i41 += iArr4[max + 1] * abs2;
                if (i44 > 0) {
                    i35 += iArr10[0];
                    i36 += iArr10[1];
                    i37 += iArr10[2];
                } else {
                    i38 += iArr10[0];
                    i39 += iArr10[1];
                    i40 += iArr10[2];
                }
                if (i44 < i3) {
                    i34 += width;
                }
            }
            int i45 = 25;
            int i46 = i33;
            for (int i47 = 0; i47 < height; i47++) {
                // Keeps the original alpha byte and replaces RGB with the averages. Each pixel is
                // written only once, after the horizontal pass has finished reading iArr.
                iArr[i46] = (iArr[i46] & (-16777216)) | (iArr6[i43] << 16) | (iArr6[i42] << 8) | iArr6[i41];
                int i48 = i43 - i38;
                int i49 = i42 - i39;
                int i50 = i41 - i40;
                int[] iArr11 = iArr7[((i45 - 25) + 51) % 51];
                int i51 = i38 - iArr11[0];
                int i52 = i39 - iArr11[1];
                int i53 = i40 - iArr11[2];
                if (i33 == 0) {
                    // iArr5 is reused here to hold the entering row's offset, min(y+26,
                    // height-1)*width, which is filled on the first column.
                    iArr5[i47] = Math.min(i47 + 26, i3) * width;
                }
                int i54 = i33 + iArr5[i47];
                iArr11[0] = iArr2[i54];
                iArr11[1] = iArr3[i54];
                iArr11[2] = iArr4[i54];
                int i55 = i35 + iArr11[0];
                int i56 = i36 + iArr11[1];
                int i57 = i37 + iArr11[2];
                i43 = i48 + i55;
                i42 = i49 + i56;
                i41 = i50 + i57;
                i45++;
                iArr11 = iArr7[i45 % 51];
                i38 = i51 + iArr11[0];
                i39 = i52 + iArr11[1];
                i40 = i53 + iArr11[2];
                i35 = i55 - iArr11[0];
                i36 = i56 - iArr11[1];
                i37 = i57 - iArr11[2];
                i46 += width;
            }
        }
        copy.setPixels(iArr, 0, width, 0, 0, width, height);
        return copy;
    }
}
