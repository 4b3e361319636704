/*
 * Generic RecyclerView-style adapter that owns the item list for its subclasses, which supply
 * holders extending ClickViewHolder and read rows back through getItem. The list starts null and
 * is created lazily by the add, insert and set-item calls. Each mutation is followed by the
 * matching notify call, so the view updates only the changed range, while setItems and a non-empty
 * clearItems request a full refresh. Row count is the list size, or zero with no list.
 */
package com.mg.ailths.aiui.adapter.chat;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表 adapter
 *
 * Item 支持内部类形式，也可以用手动设定条目布局方式
 */
public abstract class BaseListAdapter<T> extends BaseClickAdapter<BaseClickAdapter<?>.ClickViewHolder> {

    /**
     * Null until first set or added; setItems stores the caller's list itself, so later adds and
     * removes change that list too.
     */
    private List<T> items;

    /**
     * autoLoad, tag and columns are only stored here and handed back by their getters; nothing in
     * this class reads them.
     */
    private boolean autoLoad;

    private Object tag;

    /**
     * Defaults to a single column.
     */
    private int columns = 1;

    public BaseListAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * 是否包含某个对象
     */
    public boolean containsItem(T item) {
        return items != null && item != null && items.contains(item);
    }

    /**
     * 是否包含某个 Item
     */
    public boolean containsItemAt(@IntRange(from = 0) int position) {
        // With a list present, a position outside it throws from getItem; with no list getItem
        // returns null and the answer is false.
        return containsItem(getItem(position));
    }

    /**
     * 添加一条 Item
     */
    public void addItem(@NonNull T item) {
        if (items == null)
            items = new ArrayList<>();
        // Appending is insertion at the current size, which reuses insertItem's notify.
        insertItem(items.size(), item);
    }

    /**
     * 添加多条 Item
     */
    public void addItems(List<T> items) {
        if (items == null || items.size() == 0){
            return;
        }
        //先检验条目是否为空，为空的话用setItems来做
        if (this.items == null || this.items.size() == 0){
            setItems(items);
        }else {
            this.items.addAll(items);
            // The inserted range starts at the old size: 5 existing plus 3 new gives size 8, start
            // 8 - 3 = 5, count 3.
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    /**
     * 插入一条 Item
     */
    public void insertItem(@IntRange(from = 0) int position, @NonNull T item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Positions past the end are clamped so the notified index matches where the item landed:
        // with 2 items, position 7 becomes 2.
        if (position < items.size()) {
            items.add(position, item);
        } else {
            position = items.size();
            items.add(item);
        }
        notifyItemInserted(position);
    }

    /**
     * 清空列表数据
     */
    public void clearItems() {
        // Skips the refresh when there is nothing to clear.
        if (items != null && items.size() != 0) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 获取 Item 的数量
     */
    public int getDataSize() {
        return items == null ? 0 : items.size();
    }

    /**
     * 获取列数
     */
    public int getColumns() {
        return columns;
    }

    @Override
    public int getItemCount() {
        return getDataSize();
    }

    /**
     * 是否需要自动加载
     */
    public boolean isAutoLoad() {
        return autoLoad;
    }

    /**
     * 设置列表数据
     */
    public void setItems(@Nullable List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 设置一个标签
     */
    public void setTag(@NonNull Object tag){
        this.tag=tag;
    }

    @Nullable
    public List<T> getItems() {
        return items;
    }

    /**
     * 设置是否自动加载
     */
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }


    /**
     * 设置列数
     */
    public void setColumns(@IntRange(from = 0) int columns) {
        this.columns = columns;
    }

    /**
     * sets Item
     * this will notify the item has values changed by position
     * @param position item position
     * @param item     the item object will set to the list
     */
    public void setItem(@IntRange(from = 0) int position, @NonNull T item){
        if (items == null){
            items = new ArrayList<>();
        }
        // Replaces in place, so the position must already exist in the list.
        items.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * removes Object
     * @param item item to remove
     */
    public void removeItemObject(@NonNull T item) {
        // Only the first equal item is removed; an item that is absent is ignored.
        int position = items.indexOf(item);
        if (position != -1) {
            removeItem(position);
        }
    }


    /**
     * gets Item
     * @param position the position of the item
     * @return the item
     */
    public T getItem(@IntRange(from = 0) int position) {
        return items==null?null:items.get(position);
    }

    /**
     * remove the Item
     * @param position the position indicate which to remove
     */
    public void removeItem(@IntRange(from = 0) int position) {
        // Removal and notify use the same index, so the rows after it shift up by one.
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 获取一个标签
     */
    @Nullable
    public Object getTag(){
        return this.tag;
    }

    /**
     * 条目 Holder
     */
    public final class ItemHolder extends BaseClickAdapter<BaseClickAdapter<?>.ClickViewHolder>.ClickViewHolder{

        public ItemHolder(View itemView) {
            super(itemView);
        }

        public ItemHolder(@LayoutRes int layoutId) {
            super(layoutId);
        }

        /**
         * Rows using this holder have nothing to bind per position.
         */
        @Override
        public void bindView(int position){

        }
    }
}
