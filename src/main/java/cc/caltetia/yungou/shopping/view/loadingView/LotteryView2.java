/*
 * Draws a grid of tappable circles, one row per digit position and one column per candidate value,
 * with a row label painted on the left. Each row keeps at most one selection: mItemStatus holds
 * the selected column index for each row, or -1 when nothing is chosen there. An Item toggles its
 * own state on touch and then reports to a shared listener, which clears the row's previous pick
 * and records the new one. getSelectedItems hands back that array only when every row has a pick.
 */
package cc.caltetia.yungou.shopping.view.loadingView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cc.caltetia.yungou.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * 选号控件
 */
public class LotteryView2 extends ViewGroup {
    private static final String TEXT_FORMAT = "第%d位";
    private int mItemHorizontalCount; //有几个选号
    private int mItemVerticalCount; //有几位
    /**
     * Indexed as [row][column], that is, [vertical position][horizontal position].
     */
    private Item[][] mItems;

    private float mItemSize;
    private float mItemHorizontalSpacing;
    private float mItemVerticalSpacing;

    private float mTextSize;
    private Paint mPaint;
    private int[] mItemStatus;

    public LotteryView2(Context context) {
        this(context, null);
    }

    public LotteryView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LotteryView2,
                defStyleAttr, 0);
        // The fallback dimensions are plain pixel values, so the defaults are 36 px items and text
        // with 8 px gaps, in a grid of 7 rows by 10 columns.
        mItemSize = a.getDimension(R.styleable.LotteryView2_ItemSize, 36);
        mTextSize = a.getDimension(R.styleable.LotteryView2_TextSize, 36);
        mItemHorizontalSpacing = a.getDimension(R.styleable.LotteryView2_ItemHorizontalSpacing, 8);
        mItemVerticalSpacing = a.getDimension(R.styleable.LotteryView2_ItemVerticalSpacing, 8);
        mItemHorizontalCount = a.getInteger(R.styleable.LotteryView2_ItemHorizontalCount, 10);
        mItemVerticalCount = a.getInteger(R.styleable.LotteryView2_ItemVerticalCount, 7);
        a.recycle();
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Height is the row count times (item size plus vertical spacing); with the defaults that
        // is 7 * (36 + 8) = 308 px.
        setMeasuredDimension(widthMeasureSpec,(int) (mItemVerticalCount * mItemSize + mItemVerticalCount * mItemVerticalSpacing));
    }

    /**
     * 选择的条目数组
     * @return
     * 如果选择的是完整的数据，则返回完整的选择数组
     * 如果未选择完毕，则返回null
     */
    public int[] getSelectedItems(){
        boolean isFinishSelected = true;
        for(int data:mItemStatus){
            if(data < 0){
                isFinishSelected = false;
                break;
            }
        }
        // The array returned is the live field, not a copy, so later taps change it.
        return isFinishSelected ? mItemStatus : null;
    }

    private void init() {
        // ViewGroup skips onDraw by default; without this call the row labels would not be
        // painted.
        setWillNotDraw(false);
        mItemStatus = new int[mItemVerticalCount];
        for(int i = 0;i < mItemVerticalCount; i++)
            mItemStatus[i] = -1;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mTextSize);
        initItems();
    }

    private void initItems(){
        mItems = new Item[mItemVerticalCount][mItemHorizontalCount];
        Item.OnItemStateChangedListener onItemStateChangedListener = new Item.OnItemStateChangedListener() {
            @Override
            public void onStateChanged(int hPos, int vPos, int state) {
                // The tapped Item has already toggled itself. For example, if row 2 holds column 3
                // and column 5 is tapped, column 3 is reset and the row records 5. Tapping column
                // 5 again resets it (it is already unselected) and the row returns to -1.
                if(mItemStatus[vPos] != -1){
                    mItems[vPos][mItemStatus[vPos]].setState(Item.STATE_UNSELECTED);
                }
                mItemStatus[vPos] = state == Item.STATE_SELECTED ? hPos : -1;
            }
        };
        for(int i = 0;i < mItemVerticalCount;i++)
            for(int j = 0; j < mItemHorizontalCount; j++){
                // Labels run from 0 to count-1 across each row; setPosition takes the column and
                // then the row, matching the listener's (hPos, vPos) order.
                Item item = new Item(getContext());
                item.setTextColor(0xFFFFFFFF);
                item.setText(String.valueOf(j));
                item.setPosition(j, i);
                item.setSelectedColor(Color.BLUE);
                // This works because Item's constructor has already created its paint; otherwise
                // setTextSize throws.
                item.setTextSize(mTextSize);
                // The last column gets a red background, and the rest keep Item's default gray.
                if(j == mItemHorizontalCount - 1)
                    item.setBGColor(Color.RED);
                item.setOnItemStateChangedListener(onItemStateChangedListener);
                mItems[i][j] = item;
                addView(item);
            }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This offset centres a line of text in a box mTextSize tall: fontMetrics top is negative,
        // so subtracting bottom and top and halving gives the baseline's distance below the top of
        // the box.
        float baseLineMoreOnTop = (mTextSize - mPaint.getFontMetricsInt().bottom - mPaint.getFontMetricsInt().top) / 2;
        for(int i = 0;i < mItemVerticalCount; i++){
            // Row i's label baseline sits at (i+1) vertical gaps plus i item heights plus that
            // offset; with the defaults, row 1 is at 16 + 36 + offset.
            canvas.drawText(String.format(Locale.getDefault(), TEXT_FORMAT, i + 1),
                    mItemHorizontalSpacing, (i + 1) * mItemVerticalSpacing + i * mItemSize + baseLineMoreOnTop, mPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for(int i = 0;i < mItemVerticalCount;i++){
            // Rows step by item size plus vertical spacing, so with the defaults row 2 starts at
            // 88.
            int currentTop = (int) (i * mItemSize + i * mItemVerticalSpacing);
            for(int j = 0;j < mItemHorizontalCount;j++){
                // Each item starts after a left gap plus the width of the unformatted TEXT_FORMAT
                // string, which serves as the label column's width. With the defaults, column 1
                // starts at 36 + 8 + 8 + that width = 52 + width.
                int currentLeft = (int) (j * mItemSize + j * mItemHorizontalSpacing + mItemHorizontalSpacing + mPaint.measureText(TEXT_FORMAT));
                mItems[i][j].layout(currentLeft, currentTop,
                        (int) (currentLeft + mItemSize),
                        (int) (currentTop + mItemSize));
            }
        }
    }

    private static class Item extends View {

        public static final int STATE_UNSELECTED = 0;
        public static final int STATE_SELECTED = 1;

        /**
         * This source-only annotation limits state arguments to 0 or 1 for lint checks; nothing
         * enforces it at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntRange(from = 0L, to = 1L)
        private static @interface STATE{}

        private @STATE int mCurrentStatus;
        private int mSelectedColor;
        private int mTextColor;
        private int mBackgroundColor;
        private String mText;
        private int mVerticalPos;
        private int mHorizontalPos;
        private Paint mPaint;
        private OnItemStateChangedListener mOnItemStateChangedListener;

        public Item(Context context) {
            this(context, null);
        }

        public Item(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public Item(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        void setState(@STATE int state){
            this.mCurrentStatus = state;
            invalidate();
        }

        void setPosition(int hPos, int vPos){
            this.mHorizontalPos = hPos;
            this.mVerticalPos = vPos;
        }

        void setText(String text){
            this.mText = text;
        }

        void setSelectedColor(int color){
            this.mSelectedColor = color;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only ACTION_DOWN toggles, so one tap flips the state once; returning true for every
            // action keeps the whole gesture with this item.
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                setState(mCurrentStatus == STATE_UNSELECTED ? STATE_SELECTED : STATE_UNSELECTED);
                if(mOnItemStateChangedListener != null)
                    mOnItemStateChangedListener.onStateChanged(mHorizontalPos, mVerticalPos, mCurrentStatus);
            }
            return true;
        }

        void setTextSize(float size){
            if(mPaint != null)
                mPaint.setTextSize(size);
            else
                throw new IllegalStateException("item is not init!");
        }

        void setTextColor(int color){
            this.mTextColor = color;
        }

        void setBGColor(int color){
            this.mBackgroundColor = color;
        }

        private void init(){
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mTextColor = 0xFFFFFFFF;
            mBackgroundColor=Color.GRAY;
            // This runs after mPaint exists, so the init-state check in setTextSize passes;
            // centred alignment makes drawText's x the centre of the text.
            setTextSize(36);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPaint.setColor(mCurrentStatus == STATE_UNSELECTED ? mBackgroundColor : mSelectedColor);
            // The radius and both centre coordinates come from the width, which relies on onLayout
            // giving every item a square mItemSize box.
            int circleHalf = getWidth() / 2;
            canvas.drawCircle(circleHalf, circleHalf, circleHalf, mPaint);

            // initItems sets text on every item it creates, so this only triggers for an Item
            // drawn without setText.
            if (mText == null)
                throw new IllegalStateException("text is null");

            mPaint.setColor(mTextColor);
            canvas.drawText(mText, circleHalf,
                    (getHeight() - mPaint.getFontMetricsInt().bottom - mPaint.getFontMetricsInt().top) / 2,
                    mPaint);
        }

        public interface OnItemStateChangedListener{
            public void onStateChanged(int hPos, int vPos, int newState);
        }

        public void setOnItemStateChangedListener(OnItemStateChangedListener listener){
            this.mOnItemStateChangedListener = listener;
        }
    }
}
