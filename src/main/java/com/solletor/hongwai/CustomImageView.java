/*
 * Draws two crosshair markers with temperature labels on top of the image the base view draws. The
 * red marker sits at the position passed to setText, and the white one is fixed at (400, 400).
 * setText only stores the strings and coordinates, and onDraw reads them on the next draw. No
 * overlay is drawn until both strings are non-null. The column value is used as x and the row
 * value as y.
 */
package com.solletor.hongwai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView{
    private Paint textPaint;
    private int radius;
    private int max_index_row=0;
    private int max_index_col=0;
    String maxTemp;
    String centralTemp;
    private boolean temp_dw;
    public CustomImageView(Context context) {
        this(context, null);
    }
    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * The two shorter constructors funnel here, so the paint and the fixed 10-pixel radius are set
     * up whichever one the system calls. The STROKE style also applies to drawText, so the labels
     * come out outlined.
     */
    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化 Paint 对象
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.STROKE); // 设置绘制风格为描边
        textPaint.setStrokeWidth(4); // 设置描边厚度
        textPaint.setTextSize(35); // 设置文字大小
        this.radius=10;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(maxTemp!=null&&centralTemp!=null) {
            textPaint.setColor(Color.RED);
            canvas.drawCircle(max_index_col,max_index_row, radius, textPaint); // 画最高温点
            // Each tick runs 10 pixels outward from the circle edge: with col 100 and row 50, the
            // right tick spans x 120 to 110 at y 50.
            canvas.drawLine(max_index_col+radius+10, max_index_row, max_index_col+radius, max_index_row, textPaint); // 画右
            canvas.drawLine(max_index_col-radius-10, max_index_row, max_index_col-radius, max_index_row, textPaint); // 画左
            canvas.drawLine(max_index_col, max_index_row+radius+10, max_index_col, max_index_row+radius, textPaint); // 画下
            canvas.drawLine(max_index_col, max_index_row-radius-10, max_index_col, max_index_row-radius, textPaint); // 画上
            // 温度显示
            canvas.drawText(maxTemp, max_index_col+radius + 20, max_index_row + 30, textPaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawCircle(400, 400, radius, textPaint); // 画中心点
            canvas.drawLine(400+10+radius, 400, 400+radius, 400, textPaint); // 画右
            canvas.drawLine(400-10-radius, 400, 400-radius, 400, textPaint); // 画左
            canvas.drawLine(400, 400+10+radius, 400, 400+radius, textPaint); // 画下
            canvas.drawLine(400, 400-10-radius, 400, 400-radius, textPaint); // 画上
            // 温度显示
            canvas.drawText(centralTemp, 430, 440, textPaint);
        }
    }
    /**
     * Only stores the values and requests no redraw, so the overlay changes the next time the view
     * is drawn.
     */
    public void setText(String maxTemp,String centralTemp,int max_index_row,int max_index_col,boolean temp_dw) {
        this.max_index_row=max_index_row;
        this.max_index_col=max_index_col;
        this.maxTemp=maxTemp;
        this.centralTemp=centralTemp;
        this.temp_dw=temp_dw;
    }
}
