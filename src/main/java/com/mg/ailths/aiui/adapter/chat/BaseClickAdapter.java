/*
 * Base RecyclerView adapter that sends clicks and long clicks, on whole items or on chosen child
 * views, to registered listeners, and gives subclasses its Context through ContextProvider.
 * Listeners are registered first, then the adapter is attached. Each ClickViewHolder reads the
 * listener fields once, in its constructor, and registers itself on the matching views. On a
 * click, the holder works out its position from its layout position plus an offset saved during
 * binding, checks that position against the item count and calls the listener for that view.
 * Binding is final here and forwards to each holder's bindView.
 */
package com.mg.ailths.aiui.adapter.chat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mg.ailths.context.ContextHelper;
import com.mg.ailths.context.ContextProvider;

/**
 * VH is limited to this class's own inner holder type, so every holder is built through an adapter
 * instance and can read that adapter's listener fields and recyclerView directly.
 */
public abstract class BaseClickAdapter<VH extends BaseClickAdapter<?>.ClickViewHolder> extends RecyclerView.Adapter<VH> implements ContextProvider {
    @Nullable
    private OnItemClickListener clickListener;
    /**
     * Child click listeners keyed by view id; the map is created on the first registration, so
     * null means no child listener was ever set.
     */
    @Nullable
    private SparseArray<OnItemChildClickListener> childClickListeners;
    @Nullable
    private OnItemLongClickListener longClickListener;
    @Nullable
    private SparseArray<OnItemChildLongClickListener> longClickListeners;
    private final  Context context;
    /**
     * Non-null only while attached; it also serves as the attached flag that blocks listener
     * changes, and it is passed to every listener call.
     */
    private RecyclerView recyclerView;
    /**
     * Difference between the position given to the most recent onBindViewHolder and that holder's
     * adapter position; one value shared by all holders and overwritten on every bind.
     */
    private int positionOffset = 0;
    public BaseClickAdapter(Context context) {
        this.context = context;
        // The field is assigned before the check, but the throw still stops the constructor from
        // returning an adapter with no context.
        if(context == null){
            throw new IllegalArgumentException("are you ok?");
        }
    }
    //设置ItemClick事件
    public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener){
        // Listeners are read only when a holder is constructed, so a listener set after holders
        // exist would never reach them; once attached, this throws IllegalStateException.
        assertNotAttached();
        clickListener = onItemClickListener;
    }
    //设置ChildItem 点击事件
    public void setOnItemChildClickListener(@IdRes int id, @Nullable OnItemChildClickListener onItemChildClickListener){
        assertNotAttached();
        if(childClickListeners == null){
            childClickListeners = new SparseArray<>();
        }
        // Registering an id again replaces its listener; a null listener keeps the id as a key, so
        // matching child views are still wired but clicks on them call nothing.
        childClickListeners.put(id, onItemChildClickListener);
    }
    //设置ItemLongClick事件
    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener onItemLongClickListener){
        assertNotAttached();
        longClickListener = onItemLongClickListener;
    }
    //设置ChildItem LongClick事件
    public void setOnItemChildLongClickListener(@IdRes int id, @Nullable OnItemChildLongClickListener onItemChildLongClickListener){
        assertNotAttached();
        if(longClickListeners == null){
            longClickListeners = new SparseArray<>();
        }
        longClickListeners.put(id, onItemChildLongClickListener);
    }

    private void assertNotAttached(){
        if(this.recyclerView != null){
            throw new IllegalStateException("are you ok?");
        }
    }

    @Nullable
    public RecyclerView getRecyclerView(){
        return recyclerView;
    }

    /**
     * Subclasses may override this to supply another manager; returning null leaves the
     * RecyclerView without one.
     */
    protected RecyclerView.LayoutManager createLayoutManager(Context context){
        return new LinearLayoutManager(context);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // A manager the caller set before attaching is kept; only a missing one is filled in.
        if(recyclerView.getLayoutManager() == null){
            RecyclerView.LayoutManager layoutManager = createLayoutManager(context);
            if(layoutManager != null){
                this.recyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            this.recyclerView = null;
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        // Example: binding position 7 to a holder whose adapter position is also 7 stores 0, so
        // getRealPosition returns the layout position unchanged; an adapter position of -1 with
        // position 3 stores 4.
        positionOffset = position - holder.getAdapterPosition();
        holder.bindView(position);
    }


    /**
     * Non-static inner class, so it shares the adapter's listeners, context, recyclerView and
     * offset.
     */
    public abstract class ClickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        public ClickViewHolder(@LayoutRes int id){
            // Inflates with the attached RecyclerView as parent, which supplies layout params, but
            // does not add the view to it.
            this(LayoutInflater.from(getContext()).inflate(id, recyclerView, false));
        }
        public ClickViewHolder(View view){
            super(view);
            // Item-level handlers are installed only when the matching listener exists at
            // construction time.
            if(clickListener != null){
                view.setOnClickListener(this);
            }
            if(longClickListener != null){
                view.setOnLongClickListener(this);
            }
            if(childClickListeners != null){
                for(int i = 0; i < childClickListeners.size(); ++i){
                    // Child ids that are not present in this item's layout are skipped.
                    View v = findViewById(childClickListeners.keyAt(i));
                    if(v != null){
                        v.setOnClickListener(this);
                    }
                }
            }

            if(longClickListeners != null){
                for(int i = 0; i < longClickListeners.size(); ++i){
                    View v = findViewById(longClickListeners.keyAt(i));
                    if(v != null){
                        v.setOnLongClickListener(this);
                    }
                }
            }
        }

        public final View getItemView(){
            return itemView;
        }
        public final <V extends View> V findViewById(@IdRes int id){
            return getItemView().findViewById(id);
        }
        public abstract void bindView(int position);

        @Override
        public void onClick(View v) {
            int position = getRealPosition();
            // Clicks whose computed position falls outside 0 to itemCount-1 are dropped.
            if(position >= 0 && position < getItemCount()){
                if(v == getItemView()){
                    if(clickListener != null){
                        clickListener.onItemClick(recyclerView, v, position);
                    }
                } else {
                    if(childClickListeners != null){
                        // The child listener is found by the clicked view's id, so children
                        // sharing an id share a listener.
                        OnItemChildClickListener childClickListener = childClickListeners.get(v.getId());
                        if(childClickListener != null){
                            childClickListener.onItemChildClick(recyclerView, v, position);
                        }
                    }
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getRealPosition();
            if(position >= 0 && position < getItemCount()){
                if(v == getItemView()){
                    if(longClickListener != null){
                        return longClickListener.onItemLongClick(recyclerView, v, position);
                    }
                } else {
                    if(longClickListeners != null){
                        OnItemChildLongClickListener longClickListener = longClickListeners.get(v.getId());
                        if(longClickListener != null){
                            return longClickListener.onItemChildLongClick(recyclerView, v, position);
                        }
                    }
                }
            }
            // false reports the long click as not consumed, which happens when the position is out
            // of range or no listener matches.
            return false;
        }
        //布局位置加上绑定时记录的偏移量
        protected final int getRealPosition(){
            // Example: layout position 4 with a stored offset of 0 gives 4; with an offset of 2 it
            // gives 6.
            return getLayoutPosition() + positionOffset;
        }
    }

    @Override
    public Context getContext() {
        return context;
    }
    @Override
    public String getString(int resId) {
        // Each resource and service getter hands this adapter, as the provider, to ContextHelper.
        return ContextHelper.getString(this, resId);
    }

    @Override
    public String getString(int resId, Object... formatArgs) {
        return ContextHelper.getString(this, resId, formatArgs);
    }

    @Override
    public Drawable getDrawable(int resId) {
        return ContextHelper.getDrawable(this, resId);
    }

    @Override
    public <T> T getSystemService(Class<T> serviceClass) {
        return ContextHelper.getSystemService(this, serviceClass);
    }

    @Override
    public int getColor(int resId) {
        return ContextHelper.getColor(this, resId);
    }

    @Override
    public Resources getResources() {
        return ContextHelper.getResources(this);
    }

    public interface OnItemClickListener{
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnItemChildClickListener{
        void onItemChildClick(RecyclerView recyclerView, View childView, int position);
    }

    public interface OnItemLongClickListener{
        /**
         * The returned value becomes onLongClick's result; true means the long click is consumed.
         */
        boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnItemChildLongClickListener{
        boolean onItemChildLongClick(RecyclerView recyclerView, View childView, int position);
    }
}
