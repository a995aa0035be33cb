/*
 * Custom view that plays a four-bitmap IR animation inside the largest centred square of its
 * canvas. startAnimation sets countdown to 3 and invalidates. Each dispatchDraw then draws one
 * frame, counts down and posts IrRushingRedrawTask 200 ms later until the last frame, after which
 * one extra redraw leaves the view blank. onMeasure falls back to 64 px in a direction the parent
 * leaves open.
 */
package soltaria.com.irrc.myapplication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ViewIRRushing extends View
{
    /**
     * Values 3 to 0 select the frame to draw; -2 and below is idle, and it starts at -3 so nothing
     * is drawn before startAnimation.
     */
    private int countdown;
    private Paint paint = null;
    private Context context;

    public ViewIRRushing(Context context,AttributeSet attrs)
    {
        super(context, attrs);
        if(paint==null)
            paint=new Paint();
        // Wrap-content width and match-parent height; onMeasure caps an AT_MOST width at 64 px.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        this.context=context;
        countdown=-3;
    }

    public void startAnimation()
    {
        // Calling this again during an animation restarts it from the first frame.
        countdown=3;
        this.invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if(countdown>=0)
        {
            int cvswidth = canvas.getWidth(), cvsheight = canvas.getHeight();
            // edge is the shorter side, e.g. a 300 by 120 canvas gives a 120 square with left 90
            // and right 210.
            int edge = cvswidth < cvsheight ? cvswidth : cvsheight;
            Rect rect = new Rect(0, 0, edge, edge);
            if (cvswidth != edge) {
                rect.left = (cvswidth - edge) / 2;
                rect.right = rect.left + edge;
            }
            if (cvsheight != edge) {
                rect.top = (cvsheight - edge) / 2;
                rect.bottom = rect.top + edge;
            }
            Bitmap bmp=null;
            switch(countdown)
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
            // The whole bitmap is scaled into the square.
            if(bmp!=null)
                canvas.drawBitmap(bmp,new Rect(0,0,bmp.getWidth(),bmp.getHeight()),rect,paint);
            countdown--;
        }
        // Right after the last frame countdown drops to -2, and one more redraw without a bitmap
        // clears that frame.
        if(countdown==-1)
        {
            countdown--;
            invalidate();
        }
        // Only frames 3 down to 1 leave countdown at 0 or more, so a redraw is posted after each
        // of them and not after the last.
        if(countdown>=-1)
        {
            this.postDelayed(new IrRushingRedrawTask(this),200);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int wmode=MeasureSpec.getMode(widthMeasureSpec);
        int hmode=MeasureSpec.getMode(heightMeasureSpec);
        int wsize=MeasureSpec.getSize(widthMeasureSpec);
        int hsize=MeasureSpec.getSize(heightMeasureSpec);
        int wres=0,hres=0;
        // desired is the 64 px default height plus the vertical padding, so an AT_MOST height is
        // at most that.
        int desired=64+getPaddingTop()+getPaddingBottom();
        switch(wmode)
        {
            case MeasureSpec.AT_MOST:
                // An AT_MOST width is 64 or the offered size if smaller, e.g. 40 gives 40.
                wres=Math.min(wsize,64);
                break;
            case MeasureSpec.EXACTLY:
                wres=wsize;
                break;
            case MeasureSpec.UNSPECIFIED:
                wres=64;
                break;
            default:
                break;
        }

        switch(hmode)
        {
            case MeasureSpec.AT_MOST:
                hres=Math.min(hsize,desired);
                break;
            case MeasureSpec.EXACTLY:
                hres=hsize;
                break;
            case MeasureSpec.UNSPECIFIED:
                // An unbounded height is 64 without padding, while the AT_MOST case adds padding.
                hres=64;
            default:
                break;
        }
        setMeasuredDimension(wres,hres);
    }
}
