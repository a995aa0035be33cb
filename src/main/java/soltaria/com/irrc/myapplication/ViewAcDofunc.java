/*
 * Custom view that draws an AC panel from a KeyCounter: a six-column grid with icons chosen by
 * counts 2 to 5, a large number derived from count 1, and a short IR animation at the top centre.
 * onMeasure makes the height half the width, onDraw sizes cells to a sixth of the canvas width,
 * and setState supplies the counters. startAnimation(true) resets a frame counter that
 * dispatchDraw steps down every 200 ms through four bitmaps.
 */
package soltaria.com.irrc.myapplication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ViewAcDofunc extends View
{
    /**
     * Each icon array is indexed directly by a state count, so counts 2, 3, 4 and 5 must stay
     * below 5, 4, 2 and 6 in that order.
     */
    private static int[] modeIcons={R.drawable.mode_0,R.drawable.mode_1,R.drawable.mode_2,
            R.drawable.mode_3,R.drawable.mode_4};
    private static int[] fanIcons={R.drawable.fan_0,R.drawable.fan_1,R.drawable.fan_2,R.drawable.fan_3};
    private static int[] swingIcons={R.drawable.swing_0,R.drawable.swing_1};
    private static int[] vaneIcons={R.drawable.vane_0,R.drawable.vane_1,
            R.drawable.vane_2,R.drawable.vane_3,R.drawable.vane_4,R.drawable.vane_5};
    /**
     * Pixel inset between an icon and its cell edges.
     */
    private static int padding=8;
    private int cellSize=-1, cachedWidth=-1;
    private Paint paint=null;
    private KeyCounter state=null;
    /**
     * Values 3 to 0 pick a frame bitmap and count down once per draw; on reaching -1 it drops to
     * -2 at once, and -2 or below draws nothing.
     */
    private int frame=-3;
    private Context context;

    public ViewAcDofunc(Context context,AttributeSet attrs)
    {
        super(context,attrs);
        if(paint==null)
            paint=new Paint();
        // Fills the parent's width with a wrap-content height, which onMeasure then derives from
        // the width.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        this.context=context;
    }

    /**
     * The cell is one sixth of the width, e.g. w=1080 gives 180. The width is cached in cachedWidth, so
     * the value is only recomputed when the width changes.
     */
    private void updateCellSize(int w)
    {
        if(cachedWidth==w)
            return;
        cellSize=w/6;
        if(cellSize*6>w) cellSize--;
        cachedWidth=w;
    }

    /**
     * Fits the bitmap into the largest square centred in r, changing r in place; e.g. r 100 wide
     * and 60 tall becomes 60 by 60 with left moved by 20.
     */
    private void drawSquareBitmap(Canvas canvas,Rect r,Bitmap bmp)
    {
        Rect src=new Rect(0,0,bmp.getWidth(),bmp.getHeight());
        int edge=r.right-r.left;
        if((r.bottom-r.top)<edge) edge=r.bottom-r.top;
        if((r.right-r.left)!=edge)
        {
            r.left+=(r.right-r.left-edge)/2;
            r.right=r.left+edge;
        }
        if((r.bottom-r.top)!=edge)
        {
            r.top+=(r.bottom-r.top-edge)/2;
            r.bottom=r.top+edge;
        }
        canvas.drawBitmap(bmp,src,r,paint);
    }

    /**
     * Line height from top to bottom at the paint's current text size, used by the font-size
     * search in onDraw.
     */
    private int getFontHeight()
    {
        Paint.FontMetrics fm=paint.getFontMetrics();
        return (int)(fm.bottom-fm.top);
    }

    /**
     * Stores the counter by reference; with updatenow false the old pixels stay until something
     * else invalidates the view.
     */
    public void setState(KeyCounter st,boolean updatenow)
    {
        state=st;
        if(updatenow)
            invalidate();
    }

    /**
     * With fast false the counter is left as it is and the view is only redrawn, so an idle view
     * stays idle.
     */
    public void startAnimation(boolean fast)
    {
        if(fast)
            frame=3;
        this.invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if(frame>=0)
        {
            // The 64 by 64 frame box is centred horizontally at the top, e.g. width 1080 gives
            // left 508 and right 572.
            int cx=canvas.getWidth()/2;
            Rect rect=new Rect(cx-32,0,cx+32,64);
            Bitmap bmp=null;
            switch(frame)
            {
                case 3:
                    bmp=BitmapFactory.decodeResource(getResources(),R.drawable.ir_0);
                    break;
                case 2:
                    bmp= BitmapFactory.decodeResource(getResources(),R.drawable.ir_1);
                    break;
                case 1:
                    bmp= BitmapFactory.decodeResource(getResources(),R.drawable.ir_2);
                    break;
                case 0:
                    bmp= BitmapFactory.decodeResource(getResources(),R.drawable.ir_3);
                    break;
                default:
                    break;
            }
            // bmp stays null only for frame values above 3.
            if(bmp!=null)
                canvas.drawBitmap(bmp,new Rect(0,0,bmp.getWidth(),bmp.getHeight()),rect,paint);
            frame--;
        }
        // Reached right after the last frame: the counter drops to -2 and one more redraw shows
        // the view without a frame bitmap.
        if(frame==-1)
        {
            frame--;
            invalidate();
        }
        // Frames 3 down to 1 leave the counter at 0 or more, so AcDofuncRedrawTask is posted 200
        // ms later for each of them but not after the last.
        if(frame>=-1)
        {
            this.postDelayed(new AcDofuncRedrawTask(this),200);
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        int cvswidth=canvas.getWidth();
        // Cell size follows the canvas width, e.g. 1080 gives cellSize 180 for the grid and icon
        // boxes below.
        updateCellSize(cvswidth);
        super.onDraw(canvas);
        canvas.drawColor(0xFF01385E);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(3);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        // Horizontal lines sit one and three cells down; vertical lines at five cells run from the
        // top, and at one cell run between the two horizontals.
        canvas.drawLine(0,cellSize,cvswidth,cellSize,paint);
        canvas.drawLine(cellSize*5,0,cellSize*5,cellSize*3,paint);
        canvas.drawLine(0,cellSize*3,cvswidth,cellSize*3,paint);
        canvas.drawLine(cellSize,cellSize,cellSize,cellSize*3,paint);
        // With no state, or a zero count 0, only the background and grid are drawn.
        if(state==null) return;
        if(state.getCount(0)==0) return;
        // The mode icon sits in the top row in the column given by the mode count, e.g. mode 2 at
        // cellSize 180 spans x 368 to 532 before squaring.
        int mode=state.getCount(2);
        Bitmap bmp=BitmapFactory.decodeResource(getResources(),modeIcons[mode]);
        drawSquareBitmap(canvas,new Rect(cellSize*mode+padding,padding,
                (mode+1)*cellSize-padding,cellSize-padding*2),bmp);
        // The fan icon takes the top-right cell, column 5.
        int fan=state.getCount(3);
        bmp=BitmapFactory.decodeResource(getResources(),fanIcons[fan]);
        drawSquareBitmap(canvas,new Rect(cellSize*5+padding,padding,
                cellSize*6-padding,cellSize-padding*2),bmp);
        // Swing and vane icons share a row starting one and a half cells down, e.g. y 270 at
        // cellSize 180, in the left and right columns.
        int ypos=(int)(cellSize*1.5);
        int swing=state.getCount(4);
        bmp=BitmapFactory.decodeResource(getResources(),swingIcons[swing]);
        drawSquareBitmap(canvas,new Rect(padding,ypos,cellSize-padding,ypos+cellSize),bmp);
        int vane=state.getCount(5);
        bmp=BitmapFactory.decodeResource(getResources(),vaneIcons[vane]);
        drawSquareBitmap(canvas,new Rect(cellSize*5+padding,ypos,
                cellSize*6-padding,ypos+cellSize),bmp);

        // The size grows from 31 in steps of 3 until the font height first exceeds two cells minus
        // twice the padding, so the text ends slightly taller than that bound; the loop runs at
        // least once.
        int fsize=28,maxheight=cellSize*2-padding*2;
        do
        {
            fsize+=3;
            paint.setTextSize(fsize);
        }while(getFontHeight()<=maxheight);
        Paint.FontMetricsInt fm=paint.getFontMetricsInt();
        // baseY centres the text's top-to-bottom box on y = 2*cellSize, midway between the lines
        // at one and three cells.
        int baseY=cellSize*2+(fm.bottom-fm.top)/2-fm.bottom;
        // The number shown is 16 plus count 1, e.g. a count of 8 shows 24.
        canvas.drawText(String.valueOf(16+state.getCount(1)),cvswidth/2,baseY,paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int wmode=MeasureSpec.getMode(widthMeasureSpec);
        int hmode=MeasureSpec.getMode(heightMeasureSpec);
        int wsize=MeasureSpec.getSize(widthMeasureSpec);
        int hsize=MeasureSpec.getSize(heightMeasureSpec);
        int wres=0,hres=0,cell=0;
        switch(wmode)
        {
            case MeasureSpec.AT_MOST:
                wres=wsize;
                break;
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED:
                wres=wsize;
                break;
            default:
                break;
        }
        // Height is half the width after integer division, e.g. width 1080 gives 1080/6*3=540 and
        // width 1000 gives 166*3=498.
        cell=wres/6*3;
        int desired=cell+getPaddingTop()+getPaddingBottom();
        switch(hmode)
        {
            case MeasureSpec.AT_MOST:
                // AT_MOST adds the vertical padding to that height but never exceeds the offered
                // size.
                hres=Math.min(hsize,desired);
                break;
            case MeasureSpec.EXACTLY:
                hres=hsize;
                break;
            case MeasureSpec.UNSPECIFIED:
                hres=cell;
            default:
                break;
        }
        setMeasuredDimension(wres,hres);
    }
}
