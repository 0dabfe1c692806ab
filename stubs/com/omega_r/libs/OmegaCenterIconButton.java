// Small replacement of Omega-R's OmegaCenterIconButton: a button that draws its compound drawable and
// text together in the middle, spaced by android:drawablePadding (read through the tree's
// com.omega_r.libs.centericonbutton.R styleable).
package com.omega_r.libs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import com.omega_r.libs.centericonbutton.R;

public class OmegaCenterIconButton extends AppCompatButton {

    public OmegaCenterIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OmegaCenterIconButton);
        setCompoundDrawablePadding(a.getDimensionPixelSize(
                R.styleable.OmegaCenterIconButton_android_drawablePadding, getCompoundDrawablePadding()));
        a.recycle();
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getTransformationMethod() == null ? getText()
                : getTransformationMethod().getTransformation(getText(), this);
        float content = getPaint().measureText(text, 0, text.length());
        Drawable icon = getCompoundDrawables()[0];
        if (icon != null) {
            content += icon.getIntrinsicWidth() + getCompoundDrawablePadding();
        }
        float free = getWidth() - getPaddingLeft() - getPaddingRight() - content;
        canvas.save();
        canvas.translate(Math.max(0, free / 2), 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
