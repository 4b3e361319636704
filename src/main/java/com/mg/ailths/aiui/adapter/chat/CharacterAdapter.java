/*
 * Shows RoleInfo entries as keyboard character items; each holder inflates item_keyboard_character
 * and, on bind, sets the role's title text.
 */
package com.mg.ailths.aiui.adapter.chat;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mg.ailths.R;
import com.mg.ailths.network.bean.RoleInfo;

public class CharacterAdapter extends BaseListAdapter<RoleInfo> {

    /**
     * Field initializers run inside the adapter constructor, so this id is set before any holder's
     * super call reads it.
     */
    private int layoutId = R.layout.item_keyboard_character;
    public CharacterAdapter(Context context) {
        super(context);
    }


    @NonNull
    @Override
    public BaseClickAdapter<?>.ClickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CharacterViewHolder();
    }

    private final class CharacterViewHolder extends BaseClickAdapter<BaseClickAdapter<?>.ClickViewHolder>.ClickViewHolder{
        /**
         * Holder fields are initialized after the superclass constructor has inflated the layout,
         * so these lookups find the inflated views.
         */
        private final ImageView animView = findViewById(R.id.anim_iv);
        private final TextView characterView = findViewById(R.id.character_tv);

        private CharacterViewHolder() {
            super(layoutId);
        }

        @Override
        public void bindView(int position) {
            RoleInfo info = getItem(position);
            characterView.setText(info.title);
        }
    }
}
