/*
 * Holds one shared set of lists loaded lazily from local JSON data files. Each getter parses its
 * file on the first call, appends the result to its cached list and returns that same list object,
 * so later calls and any caller changes share it. A load is retried whenever the list is still
 * empty.
 */
package com.mg.ailths.api2;

import com.mg.ailths.BaseApplication;
import com.mg.ailths.action.MessageView;
import com.mg.ailths.network.bean.LoveTalkInfo;
import com.mg.ailths.network.bean.PersonalityTypeInfo;
import com.mg.ailths.network.bean.RoleInfo;
import com.mg.ailths.network.bean.StarInfo;
import com.mg.ailths.utils.FileUtil;
import com.mg.ailths.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class DataRepository implements MessageView {


    List<RoleInfo> roles = new ArrayList<>();



    List<StarInfo> stars = new ArrayList<>();



    List<PersonalityTypeInfo> personalityTypes = new ArrayList<>();

    List<LoveTalkInfo> loveTalks = new ArrayList<>();


    private static volatile DataRepository instance; // 单例对象


    /**
     * The volatile field plus the second null check under the lock keep creation to one instance.
     */
    public static DataRepository getInstance() {
        if (instance == null) {
            synchronized (DataRepository.class) {
                if (instance == null) {
                    instance = new DataRepository();
                }
            }
        }
        return instance;
    }

    /**
     * The file holds an object whose types field carries the list; only that field is kept.
     */
    public List<PersonalityTypeInfo> getPersonalityTypes() {
        if (personalityTypes.isEmpty()) {
            String localJson = FileUtil.readJson(BaseApplication.getContext(), "personalityType.data");
            PersonalityTypeInfo info = GsonUtils.jsonToBean(localJson, PersonalityTypeInfo.class);
            personalityTypes.addAll(info.types);
        }
        return personalityTypes;
    }

    public List<RoleInfo> getRoles() {
        if (roles.isEmpty()) {
            String localJson = FileUtil.readJson(BaseApplication.getContext(), "role.data");
            RoleInfo info = GsonUtils.jsonToBean(localJson, RoleInfo.class);
            roles.addAll(info.roles);
        }
        return roles;
    }

    /**
     * Unlike the other files, this one is parsed directly as a JSON array of entries.
     */
    public List<LoveTalkInfo> getLoveTalks() {
        if (loveTalks.isEmpty()) {
            String localJson = FileUtil.readJson(BaseApplication.getContext(), "love_talk.data");
            List<LoveTalkInfo> info = GsonUtils.jsonToList(localJson, LoveTalkInfo.class);
            loveTalks.addAll(info);
        }
        return loveTalks;
    }

    public List<StarInfo> getStars(){
        if (stars.isEmpty()) {
            String localJson = FileUtil.readJson(BaseApplication.getContext(), "stars.data");
            StarInfo info = GsonUtils.jsonToBean(localJson, StarInfo.class);
            stars.addAll(info.stars);
        }
        return stars;
    }
}
