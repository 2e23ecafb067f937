/*
 * Item decoration that reserves equal-sized gaps around RecyclerView items and can fill them with
 * a colour. getItemOffsets works out each item's gap from its adapter position and the item count,
 * plus the span count for grids. onDraw recomputes those same offsets for each visible child and
 * paints the four strips around it. Size, colour, edge inclusion and orientation are set before
 * the decoration is added, as the divider extension does.
 */
package cn.galritra.baseframe.util.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of one size between a list's items: HORIZONTAL puts them below each item, VERTICAL right
 * of each item, GRID between the cells of a grid. With includeVisible the outer edges get one
 * too; with a colour the gaps are painted.
 */
public class DefaultDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private int size = 1;
    private boolean includeVisible = false;
    private DividerOrientation orientation = DividerOrientation.HORIZONTAL;
    private final Paint paint = new Paint();

    public DefaultDecoration(Context context) {
        this.context = context;
        // Colour 0 means unpainted: onDraw returns at once, so a fully transparent colour set
        // later also draws nothing.
        paint.setColor(0);
    }

    /** @param size pixels */
    public void setDivider(int size) {
        setDivider(size, false);
    }

    /** @param size dp when dp is true, else pixels */
    public void setDivider(int size, boolean dp) {
        // Example: 8 dp at density 2.5 gives 20 px.
        this.size = dp ? Math.round(size * context.getResources().getDisplayMetrics().density) : size;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public boolean getIncludeVisible() {
        return includeVisible;
    }

    public void setIncludeVisible(boolean includeVisible) {
        this.includeVisible = includeVisible;
    }

    public DividerOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(DividerOrientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position leave outRect as it was passed in.
        if (position == RecyclerView.NO_POSITION) return;
        int count = state.getItemCount();
        if (orientation == DividerOrientation.HORIZONTAL) {
            outRect.top = includeVisible && position == 0 ? size : 0;
            // Without includeVisible the last item gets no trailing gap, so gaps lie only between
            // items; with it every item gets one, and the first also gets a leading gap.
            outRect.bottom = includeVisible || position < count - 1 ? size : 0;
        } else if (orientation == DividerOrientation.VERTICAL) {
            outRect.left = includeVisible && position == 0 ? size : 0;
            outRect.right = includeVisible || position < count - 1 ? size : 0;
        } else {
            int spans = parent.getLayoutManager() instanceof GridLayoutManager
                    ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
            // The column is the position modulo the span count, which matches the grid when each
            // item takes one span.
            int column = position % spans;
            if (includeVisible) {
                // Each column's shares add so that neighbouring gaps total size. Example with size
                // 10 and 3 spans: column 0 gets left 10, right 3; column 1 gets left 7, right 6;
                // column 2 gets left 4, right 10.
                outRect.left = size - column * size / spans;
                outRect.right = (column + 1) * size / spans;
                outRect.top = position < spans ? size : 0;
                outRect.bottom = size;
            } else {
                // With size 10 and 3 spans: column 0 gets left 0, right 7; column 1 gets left 3,
                // right 4; column 2 gets left 6, right 0, so inner gaps are 10 and the outer edges
                // are 0.
                outRect.left = column * size / spans;
                outRect.right = size - (column + 1) * size / spans;
                // Only rows after the first get a top gap and no row gets a bottom gap, so rows
                // are exactly size apart.
                outRect.top = position < spans ? 0 : size;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (paint.getColor() == 0) return;
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The same offsets as layout are used, so the painted strips match the reserved gaps;
            // one Rect is reused for every child.
            getItemOffsets(offsets, child, parent, state);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            // Top and bottom strips span the full width including the side gaps, while the side
            // strips cover only the child's height, so corners are painted once.
            canvas.drawRect(l - offsets.left, t - offsets.top, r + offsets.right, t, paint);
            canvas.drawRect(l - offsets.left, b, r + offsets.right, b + offsets.bottom, paint);
            canvas.drawRect(l - offsets.left, t, l, b, paint);
            canvas.drawRect(r, t, r + offsets.right, b, paint);
        }
    }
}
