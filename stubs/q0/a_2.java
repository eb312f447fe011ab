package q0;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Stand-in for the text-badge drawable library the app was built with, which no package registry
 * serves: a round shape in one colour with a few letters drawn in its middle. Only the calls the
 * adapters make are here: a() starts a builder, d() and a() open and close its look settings,
 * e() sets the text colour, f() the font, c() bold letters, and b() draws the text on a colour.
 */
public class a_2 extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private a_2(Builder builder, String text, int colour) {
        super(new OvalShape());
        // No size of its own, so that an ImageView stretches it to the view and draws it
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
        this.text = text;
        getPaint().setColor(colour);
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(builder.font);
        textPaint.setFakeBoldText(builder.bold);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder a() {
        return new Builder();
    }

    // The letters are drawn here and not in onDraw, which the platform skips when the shape's
    // colour is transparent (colour 0: letters on the view's own background).
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2.5f);
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    public static class Builder {
        private int textColor = Color.WHITE;
        private Typeface font = Typeface.DEFAULT;
        private boolean bold;

        public Builder d() {
            return this;
        }

        public Builder e(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder f(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder c() {
            bold = true;
            return this;
        }

        public Builder a() {
            return this;
        }

        public a_2 b(String text, int colour) {
            return new a_2(this, text, colour);
        }
    }
}
