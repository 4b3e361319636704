/*
 * Shows the detail page of the personal-information collection list for one category, chosen by
 * the integer "type" extra. initView reads that extra, then fillInfoList sets the category heading
 * and fills the title array and the PersonalInfo list. Both are then handed to a PersonalAdapter
 * in mode 2 that backs the ListView. Each row pairs a title with a purpose, a usage scene, a
 * collection count and a "look" tag. Counts come from SPUtils for type 0, are fixed at zero for
 * type 1, and are the sizes of the PersonalInfoCache lists for types 2 and 3.
 */
package com.mg.ailths.aiui.activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.adapter.PersonalAdapter;
import com.mg.ailths.network.bean.PersonalInfo;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Personal2Activity extends BaseActivity {

    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_personal_lv)
    ListView mPersonalLv;
    @BindView(R.id.m_name_tv)
    TextView mNameTv;
    PersonalAdapter adapter;

    /**
     * Category read from the intent in initView; fillInfoList branches on it and must run after it
     * is set. Values other than 0 to 3 match no branch, which leaves itemTitles null and infos
     * empty.
     */
    int type;

    /**
     * Row titles passed to the adapter; each branch of fillInfoList builds this array with the
     * same length and order as the PersonalInfo objects it appends to infos, so adding a row means
     * extending both.
     */
    String[] itemTitles;
    /**
     * Rows passed to the adapter. fillInfoList only appends and never clears, so it must be called
     * once per initView; a second call would duplicate every row.
     */
    List<PersonalInfo> infos=new ArrayList<>();

    // Builds the titles and detail rows for the category given by the "type" extra
    private void fillInfoList(){
        if (type==0){
            // The heading names the category, while the page title set in initView is the same for
            // every type.
            mNameTv.setText("用户基本信息");

            itemTitles=new String[]{"手机号","第三方登录账号"};

            // The stored count is read with a default of 0 and cast to int, so a key that was
            // never written shows "0次".
            int phoneCount = (int) SPUtils.get(PersonalInfoCache.phoneUserInfoKey, 0);
            PersonalInfo phoneInfo = new PersonalInfo();
            phoneInfo.objective = "使用目的：注册创建或绑定账号,完善网络身份标识";
            phoneInfo.scene = "使用场景：创建账号,客服服务";
            phoneInfo.collectNum="收集情况："+phoneCount+"次";
            phoneInfo.look="userinfo_phone";
            infos.add(phoneInfo);

            int thirdCount = (int) SPUtils.get(PersonalInfoCache.thirdUserInfoKey, 0);
            PersonalInfo thirdInfo = new PersonalInfo();
            thirdInfo.objective="使用目的：利用第三方账号信息注册创建账号,完善网络身份标识";
            thirdInfo.scene="使用场景：第三方账号注册/登录";
            thirdInfo.collectNum="收集情况："+thirdCount+"次";
            thirdInfo.look="userinfo_third";
            infos.add(thirdInfo);
        }else if (type==1){
            mNameTv.setText("使用记录");
            itemTitles=new String[]{"写作作品","订单信息"};

            PersonalInfo worksInfo = new PersonalInfo();
            worksInfo.objective = "使用目的：文字合成服务，售后服务";
            worksInfo.scene = "使用场景：制作作品时收集使用的参数信息、文本内容以进行准确的智能写作合成；若用户制作有问题，可根据制作信息联系客服对接优化。";
            // Usage-record rows have a fixed count of zero and set no cache key, unlike the
            // cache-backed rows of types 2 and 3.
            worksInfo.collectNum="收集情况：0次";
            worksInfo.look="peiyin";
            infos.add(worksInfo);

            PersonalInfo orderInfo = new PersonalInfo();
            orderInfo.objective="使用目的：每次提交支付时生成订单供用户查看；若订单有疑问可根据订单信息联系客服咨询确认。";
            orderInfo.scene="使用场景：历史订单保存和展示，售后服务";
            orderInfo.collectNum="收集情况：0次";
            orderInfo.look="consume";
            infos.add(orderInfo);

        }else if(type==2){
            mNameTv.setText("设备内容读取");
            itemTitles=new String[]{"设备剪切板内容读取"};

            PersonalInfo clipboard = new PersonalInfo();
            clipboard.objective="使用目的：创作文案时对文案进行粘贴";
            clipboard.scene="使用场景：对创作文案进行复制";
            // The count is the size of the cache list under this key: for example, three stored
            // entries give "收集情况：3次". The key is also kept on the row, which types 0 and 1 leave
            // unset.
            clipboard.collectNum="收集情况："+PersonalInfoCache.getInstance().getPersonalInfo(PersonalInfoCache.clipboardKey).size()+"次";
            clipboard.look="history";
            clipboard.key=PersonalInfoCache.clipboardKey;
            infos.add(clipboard);


        } else if(type==3){
            mNameTv.setText("设备属性信息");
            // Ten titles, matching the ten PersonalInfo objects appended below in the same order.
            itemTitles=new String[]{"硬件型号(Model)",
                    "操作系统版本",
                    "SN",
                    "OAID",
                    "AndroidID",
                    "App安装信息",
                    "分辨率",
                    "登录IP信息",
                    "运营商",
                    "系统日志"
            };

            // Each device-property row follows one pattern: a purpose and scene text, a count
            // taken from the PersonalInfoCache list for its key, the look tag "history", and that
            // key.
            PersonalInfo modelInfo = new PersonalInfo();
            modelInfo.objective="使用目的：适配不同机型，提高软件兼容性，保障功能稳定。";
            modelInfo.scene="使用场景：APP稳定运行";
            modelInfo.collectNum="收集情况："+PersonalInfoCache.getInstance().getPersonalInfo(PersonalInfoCache.modelKey).size()+"次";
            modelInfo.look="history";
            modelInfo.key=PersonalInfoCache.modelKey;
            infos.add(modelInfo);

            PersonalInfo systemVersionInfo = new PersonalInfo();
            systemVersionInfo.objective="使用目的：适配不同机型，提高软件兼容性，保障功能稳定。";
            systemVersionInfo.scene="使用场景：APP稳定运行";
            systemVersionInfo.collectNum="收集情况："+PersonalInfoCache.getInstance().getPersonalInfo(PersonalInfoCache.systemVersionKey).size()+"次";
            systemVersionInfo.look="history";
            systemVersionInfo.key=PersonalInfoCache.systemVersionKey;
            infos.add(systemVersionInfo);

            PersonalInfo snInfo = new PersonalInfo();
            snInfo.objective="使用目的：进行安全校验，保障服务安全稳定。";
            snInfo.scene="使用场景：APP安全运行";
            snInfo.collectNum="收集情况："+PersonalInfoCache.getInstance().getPersonalInfo(PersonalInfoCache.snKey).size()+"次";
            snInfo.look="history";
            snInfo.key=PersonalInfoCache.snKey;
            infos.add(snInfo);

            PersonalInfo oaidInfo = new PersonalInfo();
            oaidInfo.objective="使用目的：进行安全校验，保障服务安全稳定。";
            oaidInfo.scene="使用场景：APP安全运行";
            oaidInfo.collectNum="收集情况："+PersonalInfoCache.getInstance().getPersonalInfo(PersonalInfoCache.oaidKey).size()+"次";
            oaidInfo.look="history";
            oaidInfo.key=PersonalInfoCache.oaidKey;
            infos.add(oaidInfo);

            PersonalInfo androidIdInfo = new PersonalInfo();
            androidIdInfo.objective="使用目的：进行安全校验，保障服务安全稳定。";
            androidIdInfo.scene="使用场景：APP安全运行";
            androidIdInfo.collectNum="收集情况："+PersonalInfoCache.getInstance().getPersonalInfo(PersonalInfoCache.androidIdKey).size()+"次";
            androidIdInfo.look="history";
            androidIdInfo.key=PersonalInfoCache.androidIdKey;
            infos.add(androidIdInfo);

            PersonalInfo packageInfo = new PersonalInfo();
            packageInfo.objective="使用目的：第三方应用安装信息判断。";
            packageInfo.scene="使用场景：联系客服、导出作品时";
            packageInfo.collectNum="收集情况："+PersonalInfoCache.getInstance().getPersonalInfo(PersonalInfoCache.packageInfoKey).size()+"次";
            packageInfo.look="history";
            packageInfo.key=PersonalInfoCache.packageInfoKey;
            infos.add(packageInfo);

            PersonalInfo screenInfo = new PersonalInfo();
            screenInfo.objective="使用目的：界面布局适配，提升视觉体验。";
            screenInfo.scene="使用场景：APP稳定运行";
            screenInfo.collectNum="收集情况："+PersonalInfoCache.getInstance().getPersonalInfo(PersonalInfoCache.screenDisplayKey).size()+"次";
            screenInfo.look="history";
            screenInfo.key=PersonalInfoCache.screenDisplayKey;
            infos.add(screenInfo);

            PersonalInfo ipInfo = new PersonalInfo();
            ipInfo.objective="使用目的：判断账号状态，进行安全校验，数据分析。";
            ipInfo.scene="使用场景：APP安全运行";
            ipInfo.collectNum="收集情况："+PersonalInfoCache.getInstance().getPersonalInfo(PersonalInfoCache.ipInfoKey).size()+"次";
            ipInfo.look="history";
            ipInfo.key=PersonalInfoCache.ipInfoKey;
            infos.add(ipInfo);

            PersonalInfo carrierInfo = new PersonalInfo();
            carrierInfo.objective="使用目的：判断网络状态，统计运营商分布以做产品适配，提升用户体验。";
            carrierInfo.scene="使用场景：APP稳定运行";
            carrierInfo.collectNum="收集情况："+PersonalInfoCache.getInstance().getPersonalInfo(PersonalInfoCache.wifiStatusKey).size()+"次";
            carrierInfo.look="history";
            carrierInfo.key=PersonalInfoCache.wifiStatusKey;
            infos.add(carrierInfo);

            PersonalInfo systemLogInfo = new PersonalInfo();
            systemLogInfo.objective="使用目的：分析应用运行情况，提升服务稳定性。";
            systemLogInfo.scene="使用场景：应用崩溃时";
            systemLogInfo.collectNum="收集情况："+PersonalInfoCache.getInstance().getPersonalInfo(PersonalInfoCache.systemLogKey).size()+"次";
            systemLogInfo.look="history";
            systemLogInfo.key=PersonalInfoCache.systemLogKey;
            infos.add(systemLogInfo);


        }
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, mRootLl);

        mTitleTv.setText("个人信息收集清单");

        // A missing extra falls back to 0, the user basic information category.
        type=getIntent().getIntExtra("type",0);

        // Must come after the type is read above and before setItemTitles, which receives the
        // array this call assigns.
        fillInfoList();

        adapter=new PersonalAdapter(this);
        adapter.setItemTitles(itemTitles);
        // Detail mode, paired here with data; PersonalActivity gives its summary lists mode 1 and
        // titles only.
        adapter.setType(2);
        adapter.setData(infos);
        mPersonalLv.setAdapter(adapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal2;
    }

    @OnClick({R.id.m_back_iv})
    public void onViewClicked(View view) {
        // Only the back arrow is bound to this handler, and it closes this page.
        if (view.getId() == R.id.m_back_iv) {
            finish();
        }
    }
}
