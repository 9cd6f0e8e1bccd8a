/*
 * Draws captcha images: createBitmap picks LENGTH random characters, stores them as the current
 * code, paints them in random dark colors, skews and offsets on a white 200x70 bitmap, then draws
 * random lines over them. getCode returns the characters of the last image drawn, so it must be
 * read after createBitmap and before the next call. One shared instance holds that code for every
 * caller.
 */
package com.share.MomLove.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Image captcha: each createBitmap() draws a new random code, which getCode() returns until the
 * next one.
 */
public class Code {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 200, HEIGHT = 70, LENGTH = 4, LINES = 4;

    private static Code instance;
    private final Random random = new Random();
    private String code = "";

    public static Code getInstance() {
        if (instance == null) {
            instance = new Code();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            builder.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = builder.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        // Worked example: step = 200 / 5 = 40, so character i starts at x = 40i + 20 plus a jitter
        // of 0..12 (nextInt(13)), the last at most 152; its baseline is 49 plus 0..13
        // (nextInt(14)) at text size 42.
        int step = WIDTH / (LENGTH + 1);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(randomColor());
            // nextFloat is in 0..1, so the skew falls in -0.5..0.5, leaning either way.
            paint.setTextSkewX(random.nextFloat() - 0.5f);
            canvas.drawText(code.substring(i, i + 1), step * i + step / 2 + random.nextInt(step / 3),
                    HEIGHT * 0.7f + random.nextInt(HEIGHT / 5), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINES; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Each channel stays below 180, keeping every color clearly darker than the white
        // background.
        return Color.rgb(random.nextInt(180), random.nextInt(180), random.nextInt(180));
    }
}
