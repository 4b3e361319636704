/*
 * Lists tools as rows with a name and a Glide-loaded icon, and filters them by name. setItems both
 * shows a list and adds it to the tools master list. filter rebuilds the shown items from that
 * master list, so a later search can bring back entries that an earlier search hid.
 */
package com.mg.ailths.aiui.adapter.chat;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.mg.ailths.R;
import com.mg.ailths.network.bean.ToolsBean;
import com.mg.ailths.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ToolsAdapter extends BaseListAdapter<ToolsBean> {
    /**
     * Row layout used for every tool row, given by the caller; the holder inflates it in its
     * constructor.
     */
    private int itemLayoutRes = -1;

    List<ToolsBean> tools = new ArrayList<>();

    public ToolsAdapter(@NonNull Context context, int itemLayoutRes) {
        super(context);
        this.itemLayoutRes = itemLayoutRes;
    }

    @NonNull
    @Override
    public ClickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ToolViewHolder();
    }

    /**
     * 根据关键字过滤工具（不区分大小写）
     */
    public void filter(String keyword) {
        if(!StringUtil.isEmpty(keyword)){
            // Strips backslashes. The keyword is quoted below, so any other regex characters match
            // literally.
            keyword = keyword.replaceAll("\\\\","");
        }
        getItems().clear();
        // (?i) makes the search case-insensitive and quote treats the keyword as plain text, so
        // "ai" finds "Chat AI". An empty keyword matches every name, and a null one becomes the
        // text "null".
        Pattern pattern = Pattern.compile("(?i)" + Pattern.quote(String.valueOf(keyword)));
        for (int i = 0; i < this.tools.size(); i++) {
            if(StringUtil.isEmpty(this.tools.get(i).getName())) {
               continue;
            }
            ToolsBean tool = tools.get(i);
            // Tools with type -1 never appear in filter results, even when their name matches.
            if(pattern.matcher(tool.getName()).find() && tool.type != -1){
                getItems().add(tool);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void setItems(@Nullable List<ToolsBean> items) {
        // Each call appends to tools, so filter() searches every list set so far, not only the
        // latest one. A null list adds nothing.
        super.setItems(items);
        if (items != null) {
            tools.addAll(items);
        }
    }

    private final class ToolViewHolder extends ClickViewHolder {
        /**
         * Field initializers run after super(itemLayoutRes) has inflated the row, so these lookups
         * find the views.
         */
        private final TextView titleTv = findViewById(R.id.title_tv);
        private final ImageView iconIv = findViewById(R.id.img_iv);

        private ToolViewHolder() {
            super(itemLayoutRes);
        }

        @Override
        public void bindView(int position) {
            ToolsBean bean = ToolsAdapter.this.getItem(position);
            titleTv.setText(bean.getName());
            Glide.with(ToolsAdapter.this.getContext()).load(bean.backUrl).into(iconIv);
        }
    }

}
