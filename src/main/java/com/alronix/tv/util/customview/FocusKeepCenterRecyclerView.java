/*
 * Keeps D-pad focus inside a horizontal list of items and scrolls items toward the middle.
 * focusSearch lets the platform pick the next view. When that view lies outside every item, it
 * either holds focus on the current item (when leaving that way is turned off) or tells the
 * lost-focus listener. requestChildFocus tells the gain listener when focus enters from outside,
 * and records the focused item's adapter position. Scrolling shares one Scroller and mLastx:
 * smoothScrollBy, autoAdjustScroll and smoothToCenter start it, and computeScroll turns each
 * change of its X into a scrollBy on every frame.
 */
package com.alronix.tv.util.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;

public class FocusKeepCenterRecyclerView extends RecyclerView {
    private static final String TAG="焦点控制";
    /**
     * When turned off, a vertical move that would leave the items keeps focus where it is; the
     * horizontal flag below does the same for left and right moves.
     */
    private boolean mCanFocusOutVertical=true;
    private boolean mCanFocusOutHorizontal=true;

    private FocusLostListener mFocusLostListener;
    private FocusGainListener mFocusGainListener;
    /**
     * Adapter position of the item that last took focus; it can be RecyclerView.NO_POSITION (-1)
     * if that item has no bound position at the moment.
     */
    private int mCurrentFocusPosition =0;
    /**
     * Scroller X already turned into scrolling; each frame scrolls by the drop from this value to
     * the Scroller's current X.
     */
    private int mLastx =0;

    /**
     * Speed in px per ms for autoAdjustScroll; at 0 the duration falls back to the Scroller
     * default.
     */
    private float mPxPerMillsec =(float)0;
    private Scroller mScroller;
    private int mTargetPos;


    public FocusKeepCenterRecyclerView(Context context) {
        this(context,null);
        setChildrenDrawingOrderEnabled(true);
    }

    public FocusKeepCenterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusKeepCenterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Focus goes to an item first; the list itself, made focusable below, takes focus only
        // when no item can.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Without this, getChildDrawingOrder below is never consulted.
        setChildrenDrawingOrderEnabled(true);
        setItemAnimator(null);
        init(context);
        //自身可聚焦
        this.setFocusable(true);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
    }

    public boolean isCanFocusOutVertical() {
        return mCanFocusOutVertical;
    }

    public void setCanFocusOutVertical(boolean canFocusOutVertical) {
        mCanFocusOutVertical = canFocusOutVertical;
    }

    public boolean isCanFocusOutHorizontal() {
        return mCanFocusOutHorizontal;
    }

    public void setCanFocusOutHorizontal(boolean canFocusOutHorizontal) {
        mCanFocusOutHorizontal = canFocusOutHorizontal;
    }

    @Override
    public View focusSearch(int direction) {
        return super.focusSearch(direction);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // 先调用系统focusSearch方法查找下一个焦点view
        View view = super.focusSearch(focused, direction);
        //focused为null时直接返回
        if (focused == null){
            return view;
        }

        //判断是否要取得焦点的view是recycleview的子view,如果是那么表明recyclerview自己没有失去焦点,还在recyclerview内子view之间调度.
        //如果其他类想要控制自己离开view时焦点范围。那么使用setFocusLostListener,在回调方法里实现自己的控制方式

        if(view!=null){
            //寻找到的下一个view并不是recyclerview孩子.
            if (findContainingItemView(view)==null){
                // A move out of the items is refused by returning the view that already has focus,
                // so focus stays put and the listener is not told.
                if (!mCanFocusOutVertical && (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP)) {
                    return focused;
                } else if (!mCanFocusOutHorizontal &&(direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT)){
                    return focused;
                }else if(mFocusLostListener != null){
                    mFocusLostListener.onFocusLost(focused,direction);
                }
            }
        }
        // Also reached when super finds nothing (null) or when the next view sits inside an item.
        return view;
    }

    /**
     * 焦点失去监听接口
     */
    public interface FocusLostListener{
        void onFocusLost(View focused,int direction);
    }

    /**
     * 获取焦点监听接口
     */
    public interface FocusGainListener{
        void onFocusGain(View view,View focused);
    }

    public void setFocusLostListener(FocusLostListener focusLostListener) {
        this.mFocusLostListener = focusLostListener;
    }

    public void setGainFocusListener(FocusGainListener gainFocusListener) {
        this.mFocusGainListener = gainFocusListener;
    }

    /**
     * 子view请求焦点时调用；recyclerview本身尚未持有焦点时通知获取焦点监听，并记录当前焦点item的位置
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        // Checked before super so the gain listener fires only when focus enters from outside, not
        // on moves between items.
        if(!hasFocus()){
            if(mFocusGainListener!=null){
                mFocusGainListener.onFocusGain(child,focused);
            }
        }
        super.requestChildFocus(child, focused);
        ViewHolder childViewHolder = getChildViewHolder(child);
        mCurrentFocusPosition = childViewHolder.getAdapterPosition();
    }

    @Override
    public void addFocusables(ArrayList< View > views, int direction) {
        super.addFocusables(views, direction);
    }

    // 焦点item最后绘制，使其显示在其他item之上
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Swaps the focused child with the last drawing slot: with 5 children and focus at index
        // 1, the order is 0, 4, 2, 3, 1, so the focused item is painted over its neighbours.
        View focused= getFocusedChild();
        if(focused!=null){
            int indexFocused=indexOfChild(focused);
            if(i==childCount-1){
                return indexFocused<=i?indexFocused:i;
            }
            if(indexFocused==i) return childCount-1;
        }
        return i;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller != null) {
            if (mScroller.computeScrollOffset()) {

                // The Scroller's X runs downward for forward scrolling: X going from 0 to -100
                // gives scrollBy calls adding up to +100.
                scrollBy(mLastx-mScroller.getCurrX(),0);
                mLastx = mScroller.getCurrX();
                // Keeps frames coming until computeScrollOffset reports the scroll finished.
                postInvalidate();
            }
        }
    }
    //主动请求滚动
    public void smoothScrollBy(int dx,int dy,int duration){
        // computeScroll scrolls content by each decrease of the Scroller's X, so the Scroller runs
        // down from the current X by what is still to scroll plus dx; back-to-back calls add up.
        // Only X is read there, as this list scrolls horizontally, so dy has no effect.
        mLastx = mScroller.getCurrX();
        // From rest at X 0, dx 100 runs X from 0 to -100, so 100 px are scrolled; called again at
        // X -40 with dx 50, the distance is -100 - (-40) - 50 = -110, ending at -150, 150 px in
        // all. A duration of 0 or less uses the Scroller default.
        if(duration>0){
            mScroller.startScroll(mLastx,0,mScroller.getFinalX()-mLastx-dx,0,duration);
        }else{
            //无指定时间
            mScroller.startScroll(mLastx,0,mScroller.getFinalX()-mLastx-dx,0);
        }
        invalidate();
    }


    /**
     * Moves the first laid-out child's left edge to the list's left edge, or to one child width
     * right of it when position equals lastposition, via autoAdjustScroll.
     */
    private void leftScrollBy(int position,int lastposition){
        View leftChild = getChildAt(0);
        if (leftChild != null) {
            int leftOffset = leftChild.getLeft();//相对自己parent左边的位置
            LogUtils.d(TAG, "leftChild left:" + leftOffset);
            int dstOffset = 0;//默认不用改变
            if(position==lastposition){
                dstOffset=leftChild.getWidth();
            }
            LogUtils.d(TAG, "startleft:" + leftOffset +" endleft"+dstOffset);
            autoAdjustScroll(leftOffset, dstOffset);
        }
    }

    /**
     * Mirror of leftScrollBy for the last laid-out child: its right edge goes to the list's right
     * edge, or one child width left of it when the positions match.
     */
    private void rightScrollBy(int position,int lastposition) {
        View rightChild = getChildAt(getChildCount() - 1);
        if (rightChild != null) {
            int offset = rightChild.getRight() - getWidth();
            int dstOffset = 0;
            if(position==lastposition){
                dstOffset=rightChild.getWidth()*-1;
            }
            autoAdjustScroll(offset, dstOffset);
        }
    }


    /**
     * @param startx 起始位置
     * @param dstx   目标位置
     */
    private void autoAdjustScroll(int startx, int dstx) {
        // The Scroller runs X from startx to dstx and computeScroll scrolls by each drop, so an
        // edge at startx ends at dstx: startx -30, dstx 0 gives offset 30 and scrollBy totalling
        // -30, moving the child 30 px right.
        int offset = dstx - startx;
        int time = 0;
        if (mPxPerMillsec != 0) {
            // Duration is distance over speed: 120 px at 0.5 px/ms gives 240 ms.
            time = (int) (Math.abs(offset) / mPxPerMillsec);
        }
        mLastx = startx;
        if (time > 0) {
            mScroller.startScroll(mLastx, 0, offset, 0, time);
        } else {
            mScroller.startScroll(mLastx, 0, offset, 0);
        }
        postInvalidate();
    }

    /**
     * 将指定position的item滚动到屏幕中间（仅处理水平方向）
     */
    public void smoothToCenter(int position){
        int recycleViewWith=getWidth();
        int childCount = getChildCount();
        // Needs a LinearLayoutManager; any other layout manager fails the cast.
        int firstPostion=((LinearLayoutManager)getLayoutManager()).findFirstVisibleItemPosition();
        int lastPosition=((LinearLayoutManager)getLayoutManager()).findLastVisibleItemPosition();
        //取得要滚动到recycleview中心的viewposition
         mTargetPos=Math.max(0,Math.min(((LinearLayoutManager)getLayoutManager()).getItemCount()-1,position));
        // Index is relative to the first visible item. A target that is not laid out, or an empty
        // list, yields null here and nothing is scrolled.
        View focuseToview=getChildAt(mTargetPos-firstPostion);
        if (focuseToview == null) {
            return;
        }
        View leftview=getChildAt(0);
        View rightview=getChildAt(childCount-1);
        int focuseLeft=focuseToview.getLeft();
        int focuseRight=focuseToview.getRight();
        int focuseViewWidth=focuseToview.getWidth();
        // With a 1000 px list and a 200 px item the centred span is 400..600; integer halving can
        // shift it by a pixel for odd widths.
        int CenterLeft=recycleViewWith/2-focuseViewWidth/2;
        int CenterRight=recycleViewWith/2+focuseViewWidth/2;
        // Item right of centre, e.g. left at 700: X runs 700 to 400 over 600 ms, scrollBy totals
        // +300, and the item moves 300 px left to 400.
        if(focuseLeft>CenterLeft){
            mLastx=focuseLeft;
            mScroller.startScroll(focuseLeft,0,CenterLeft-mLastx,0,600);
            postInvalidate();
        }else if(focuseRight<CenterRight){
            mLastx=focuseRight;
            mScroller.startScroll(focuseRight,0,CenterRight-mLastx,0,600);
            postInvalidate();
        }
    }


}
