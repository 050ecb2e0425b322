/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView of the SwipeMenuListView library,
 * which no registry here serves: a ListView whose rows slide open to the left under a drag,
 * showing a menu of buttons (made by the SwipeMenuCreator) in the space they leave; a tap on a
 * button goes to the OnMenuItemClickListener. One row is open at a time; a touch anywhere else
 * closes it.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import java.util.List;

/**
 * Slides the touched row left under a horizontal drag and draws each menu button's background and
 * centred title on the list's own canvas, in the space the row leaves. The library instead wraps
 * each row in a layout with real button views, and its items can also show an icon, which is never
 * drawn here. A tap on a drawn button goes to the listener, and a touch elsewhere closes the menu.
 */
public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        /** A tap on button index of the menu of row position; false closes the menu, true keeps it open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private SwipeMenu menu;
    private int menuPosition = INVALID_POSITION;
    private int offset;
    private float downX;
    private float downY;
    private int touchPosition = INVALID_POSITION;
    private boolean swiping;
    private int pressedItem = -1;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        titlePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (menuCreator == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                pressedItem = menuItemAt(ev.getX(), ev.getY());
                if (pressedItem >= 0) {
                    return true;
                }
                closeMenu();
                touchPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedItem >= 0) {
                    return true;
                }
                float dx = downX - ev.getX();
                if (!swiping && touchPosition != INVALID_POSITION && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY) && openMenu(touchPosition)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    setOffset((int) dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedItem >= 0) {
                    int item = pressedItem;
                    pressedItem = -1;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && item == menuItemAt(ev.getX(), ev.getY())) {
                        clickMenuItem(item);
                    }
                    return true;
                }
                if (swiping) {
                    swiping = false;
                    setOffset(offset > menuWidth() / 2 ? menuWidth() : 0);
                    if (offset == 0) {
                        closeMenu();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Makes the menu of row position; false when the creator gives it no buttons. */
    private boolean openMenu(int position) {
        SwipeMenu created = new SwipeMenu(getContext());
        // The creator is asked for a new menu on each swipe that opens a row, while the library
        // makes a row's menu when its adapter creates that row's view.
        menuCreator.create(created);
        if (created.getMenuItems().isEmpty()) {
            return false;
        }
        menu = created;
        menuPosition = position;
        offset = 0;
        return true;
    }

    private void closeMenu() {
        if (menuPosition != INVALID_POSITION) {
            setOffset(0);
            menuPosition = INVALID_POSITION;
            menu = null;
        }
    }

    private void clickMenuItem(int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(menuPosition, menu, index);
        if (!keepOpen) {
            closeMenu();
        }
    }

    private int menuWidth() {
        int width = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            width += item.getWidth();
        }
        return width;
    }

    /** Slides the open row left by pixels, as far as its menu is wide. */
    private void setOffset(int pixels) {
        offset = Math.max(0, Math.min(pixels, menuWidth()));
        View row = menuRow();
        if (row != null) {
            row.setTranslationX(-offset);
        }
        invalidate();
    }

    private View menuRow() {
        if (menuPosition == INVALID_POSITION) {
            return null;
        }
        return getChildAt(menuPosition - getFirstVisiblePosition());
    }

    /** The button under x, y of the open menu, or -1. */
    private int menuItemAt(float x, float y) {
        View row = menuRow();
        if (row == null || offset == 0 || y < row.getTop() || y >= row.getBottom()) {
            return -1;
        }
        float left = row.getRight() - offset;
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            float right = left + items.get(i).getWidth();
            if (x >= left && x < right) {
                return i;
            }
            left = right;
        }
        return -1;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(getFirstVisiblePosition() + i == menuPosition ? -offset : 0);
        }
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        offset = 0;
        menuPosition = INVALID_POSITION;
        menu = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View row = menuRow();
        if (row == null || offset == 0) {
            return;
        }
        int left = row.getRight() - offset;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            int right = left + item.getWidth();
            Drawable background = item.getBackground();
            if (background != null) {
                background.setBounds(left, row.getTop(), right, row.getBottom());
                background.draw(canvas);
            }
            if (item.getTitle() != null) {
                titlePaint.setColor(item.getTitleColor());
                titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize(),
                        getResources().getDisplayMetrics()));
                float baseline = (row.getTop() + row.getBottom()) / 2f - (titlePaint.ascent() + titlePaint.descent()) / 2f;
                canvas.drawText(item.getTitle(), (left + right) / 2f, baseline, titlePaint);
            }
            left = right;
        }
    }
}
