/*
 * Shows the signed-in user's bills and opens an invoice dialog for chosen rows. initView sets up
 * the adapter and calls loadBills only when the user is logged in. The load callback stores
 * historyList and posts to handler, which pushes the list into the adapter on the thread that
 * built the activity. A row click either opens showInvoiceDialog from the row's own data or first
 * fetches the bill with request 1190. The dialog fills its form from the bill and lets the user
 * switch between an enterprise and a person heading. On apply it reads the form into the activity
 * fields, checks them against headerType and sends request 1189.
 */
package com.mg.ailths.aiui.activity.mine;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.dialog.ConfirmDialog2;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.BillsLoader;
import com.mg.ailths.api.NetworkCallbacks.ApiCallback;
import com.mg.ailths.api2.LoginState;
import com.mg.ailths.network.bean.BaseNetBean;
import com.mg.ailths.network.bean.Bills;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.util.ToastUtils;
import com.mg.baseutils.widget.ListViewForScrollView;

import java.util.HashMap;
import java.util.List;

/**
 * Views and click handlers are bound by BillsActivity_ViewBinding. historyList stays null until a
 * load returns at least one bill.
 */
public class BillsActivity extends BaseActivity {
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_bill_lv)
    ListViewForScrollView mBillLv;
    @BindView(R.id.m_empty_ll)
    LinearLayout mEmptyLl;
    /**
     * Created in initView before loadBills runs, so the handler's message 1000 always finds it
     * set.
     */
    com.mg.ailths.aiui.adapter.BillAdapter historyAdapter;
    /**
     * The same list the adapter shows. Click positions index straight into it, so it must match
     * the adapter's rows.
     */
    List<Bills.HistoryBean> historyList;

    @OnClick(R.id.m_back_iv)
    public void onViewClicked(View view) {
        // The binding attaches this method only to the back button, so a single case is enough.
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bills;
    }

    /**
     * Only rows whose type is "12", "13" or "14" react. Of those, state "0" opens the dialog from
     * the row itself. Any other state first fetches the bill by bill_id with request 1190 and
     * opens the dialog from the response. Rows of other types do nothing.
     */
    @OnItemClick(R.id.m_bill_lv)
    public void OnItemClick(int position) {
        if ("12".equals(historyList.get(position).getType()) ||
                "13".equals(historyList.get(position).getType()) ||
                "14".equals(historyList.get(position).getType()))
            if ("0".equals(historyList.get(position).getState())){
               showInvoiceDialog(BillsActivity.this,historyList.get(position));
        }else {
            // The loading view is hidden again in both callbacks.
            showLoading("请稍后...");
            HashMap<String, Object> map = new HashMap<>();
            map.put("bill_id", historyList.get(position).getBill_id());

            ApiRequests.getData(BillsActivity.this, "1190", new Gson().toJson(map), new ApiCallback() {
                @Override
                public void onSuccess(String data) {
                    try {
                        // Hiding first, inside the try, means the loading view goes away even if
                        // parsing or building the dialog throws. Such a failure is only printed,
                        // and no dialog appears.
                        hideLoading();
                        // The TypeToken keeps the generic type, so Gson parses the data field as a
                        // Bills.HistoryBean and not as a plain map.
                        BaseNetBean<Bills.HistoryBean> billResponse = GsonUtils.buildGson().fromJson(data,
                                new TypeToken<BaseNetBean<Bills.HistoryBean>>() {
                                }.getType());
                        showInvoiceDialog(BillsActivity.this, billResponse.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String message) {
                    // On error only the loading view is hidden, and no message is shown.
                    hideLoading();

                }
            });
            }
    }
    // 1000: bills loaded, 2000: error message in msg.obj
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Once the activity is finishing, messages are ignored, so the adapter and toasts are
            // not touched on a closing screen.
            if (isFinishing()) return false;

            switch (msg.what) {
                case 1000:
                    historyAdapter.setBills(historyList);
                    // The adapter holds the list passed to setBills, so the notify is needed to
                    // redraw the rows.
                    historyAdapter.notifyDataSetChanged();

                    break;
                case 2000:
                    String errMsg = (String) msg.obj;
                    ToastUtils.show(BillsActivity.this, errMsg);
                    break;
            }

            // Returning false lets Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });

    @Override
    protected void initView() {
        Utils.setStatusBar(this, mRootLl);
        mTitleTv.setText("消费记录");

        historyAdapter = new com.mg.ailths.aiui.adapter.BillAdapter(this);
        mBillLv.setAdapter(historyAdapter);
        // The empty view shows whenever the adapter has no rows. That includes a logged-out user,
        // an empty history and a failed load.
        mBillLv.setEmptyView(mEmptyLl);

        // When logged out, no request is made and the list stays empty.
        if (LoginState.getInstance().isLoggedIn()) {
            loadBills();
        }
    }



    private void loadBills() {
        BillsLoader billsLoader = new BillsLoader(this);
        billsLoader.fetchBills(new BillsLoader.BillsCallback() {
            @Override
            public void onSuccess(Bills bills) {
                // With an empty history the method returns early. historyList keeps its old value
                // (null on first load), and the adapter is left untouched.
                if (bills.getHistory().size() == 0) return;
                historyList = bills.getHistory();
                // The adapter is updated through the handler, not here, so the update runs on the
                // handler's thread and after its isFinishing check.
                handler.sendEmptyMessage(1000);
            }

            @Override
            public void onError(String message) {
                // Empty error messages are dropped without any toast.
                if (!StringUtil.isEmpty(message)) {
                    Message msg = new Message();
                    msg.obj = message;
                    msg.what = 2000;
                    handler.sendMessage(msg);
                }
            }
        });
    }
     /**
      * "1" selects the enterprise form and "2" the person form. This field is written by the two
      * heading tabs and by the tab shown first, and read when the apply button is pressed.
      */
     String headerType = "1";
    /**
     * These fields take a copy of the dialog inputs on each apply click. They are shared by every
     * dialog the activity opens, and each click overwrites them before checking them.
     */
    String personPhone;
    String personName;
    String personIdCard;
    String email;

    String companyName,taxId,companyEmail,companyPhone,enterprisePhone,companyAddress,openBank,bankAccount;
     String personPhone1,personName1;
    /**
     * Builds one invoice dialog per call from historyBean. The dialog's state text and whether the
     * form can be edited depend on the bill's state. headerType is written by the initial tab
     * choice and by both tab clicks, and the apply click reads it to choose which form to check
     * and send. A successful apply finishes the whole activity; a failed one only closes the
     * dialog.
     */
    public void showInvoiceDialog(Activity activityContent, Bills.HistoryBean historyBean) {
        ConfirmDialog2.Builder dialogBuilder = new ConfirmDialog2.Builder(
                activityContent);
        // The close icon dismisses the dialog without sending anything.
        dialogBuilder.setLayout(R.layout.dialog_invoice).setWidth(80).setAnimStyle(R.style.BottomAnimStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.close_iv, (dialog, view) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });
        // Views are looked up from the builder before show(), so listeners and texts are in place
        // when the dialog first appears.
        LinearLayout statusLl = (LinearLayout) dialogBuilder.findViewById(R.id.status_ll);
        TextView statusTv = (TextView) dialogBuilder.findViewById(R.id.status_tv);
        ImageView inputDisableIv = (ImageView) dialogBuilder.findViewById(R.id.input_disable_iv);

        TextView enterpriseHeadingTv = (TextView) dialogBuilder.findViewById(R.id.heading_type_enterprise);
        TextView personHeadingTv = (TextView) dialogBuilder.findViewById(R.id.heading_type_person);

        LinearLayout personLl = (LinearLayout) dialogBuilder.findViewById(R.id.person_ll);
        LinearLayout enterpriseLl = (LinearLayout) dialogBuilder.findViewById(R.id.enterprise_ll);
        // The two tab listeners repeat the styling of the initial tab choice below. Any change to
        // one should be made to all three.
        enterpriseHeadingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerType = "1";
                enterpriseHeadingTv.setBackgroundResource(R.drawable.rect_theme_7);
                enterpriseHeadingTv.setTextColor(ContextCompat.getColor(view.getContext(),R.color.white));
                personHeadingTv.setBackgroundResource(R.drawable.rect_e6e6e6_7);
                personHeadingTv.setTextColor(ContextCompat.getColor(view.getContext(),R.color.third_color));
                personLl.setVisibility(View.GONE);
                enterpriseLl.setVisibility(View.VISIBLE);
            }
        });
        personHeadingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerType = "2";
                personHeadingTv.setBackgroundResource(R.drawable.rect_theme_7);
                personHeadingTv.setTextColor(ContextCompat.getColor(view.getContext(),R.color.white));
                enterpriseHeadingTv.setBackgroundResource(R.drawable.rect_e6e6e6_7);
                enterpriseHeadingTv.setTextColor(ContextCompat.getColor(view.getContext(),R.color.third_color));
                personLl.setVisibility(View.VISIBLE);
                enterpriseLl.setVisibility(View.GONE);
            }
        });

        EditText personNumberEt = (EditText) dialogBuilder.findViewById(R.id.person_num_et);
        EditText personNameEt = (EditText) dialogBuilder.findViewById(R.id.person_name_et);
        EditText personCardIdEt = (EditText) dialogBuilder.findViewById(R.id.person_card_et);
        EditText personEmailEt = (EditText) dialogBuilder.findViewById(R.id.person_mailbox_et);

        EditText companyNameEt = (EditText) dialogBuilder.findViewById(R.id.enterprise_name_et);
        EditText companyTaxEt = (EditText) dialogBuilder.findViewById(R.id.enterprise_tax_et);
        EditText companyEmailEt = (EditText) dialogBuilder.findViewById(R.id.enterprise_mailbox_et);
        EditText companyPhoneEt = (EditText) dialogBuilder.findViewById(R.id.enterprise_num_et);
        EditText enterprisePhoneEt = (EditText) dialogBuilder.findViewById(R.id.enterprise_phone_et);
        EditText companyAddressEt = (EditText) dialogBuilder.findViewById(R.id.enterprise_address_et);
        EditText companyBankEt = (EditText) dialogBuilder.findViewById(R.id.enterprise_bank_et);
        EditText bankAccountEt = (EditText) dialogBuilder.findViewById(R.id.enterprise_bank_num_et);

        TextView applyFor = (TextView) dialogBuilder.findViewById(R.id.apply_for);

        // States "1" and "3" hide the apply button and show the input_disable_iv overlay over the
        // form. State "2" shows the rejection text from state_msg and keeps apply visible, so the
        // user can resubmit.
        if ("1".equals(historyBean.getState())){
            statusTv.setText("开票审核中");
            statusTv.setTextColor(ContextCompat.getColor(dialogBuilder.getContext(),R.color.title_color));
            applyFor.setVisibility(View.GONE);
            statusLl.setVisibility(View.VISIBLE);
            inputDisableIv.setVisibility(View.VISIBLE);
        }else if ("2".equals(historyBean.getState())){
            statusTv.setText("驳回原因："+historyBean.getState_msg());
            statusTv.setTextColor(ContextCompat.getColor(dialogBuilder.getContext(),R.color.red));
            applyFor.setVisibility(View.VISIBLE);
            statusLl.setVisibility(View.VISIBLE);
            inputDisableIv.setVisibility(View.GONE);
        }else if ("3".equals(historyBean.getState())){
            statusTv.setText("发票开具成功，请在邮箱中查收。如有疑问请联系客服");
            statusTv.setTextColor(ContextCompat.getColor(dialogBuilder.getContext(),R.color.title_color));
            applyFor.setVisibility(View.GONE);
            statusLl.setVisibility(View.VISIBLE);
            inputDisableIv.setVisibility(View.VISIBLE);
        }else {
            statusLl.setVisibility(View.GONE);
            inputDisableIv.setVisibility(View.GONE);
        }

        // Only "1" selects the enterprise form. Any other value, including null, selects the
        // person form.
        if ("1".equals(historyBean.getHeader_type())){
            headerType = "1";
            enterpriseHeadingTv.setBackgroundResource(R.drawable.rect_theme_7);
            enterpriseHeadingTv.setTextColor(ContextCompat.getColor(dialogBuilder.getContext(),R.color.white));
            personHeadingTv.setBackgroundResource(R.drawable.rect_e6e6e6_7);
            personHeadingTv.setTextColor(ContextCompat.getColor(dialogBuilder.getContext(),R.color.third_color));
            personLl.setVisibility(View.GONE);
            enterpriseLl.setVisibility(View.VISIBLE);
        }else {
            headerType = "2";
            personHeadingTv.setBackgroundResource(R.drawable.rect_theme_7);
            personHeadingTv.setTextColor(ContextCompat.getColor(dialogBuilder.getContext(),R.color.white));
            enterpriseHeadingTv.setBackgroundResource(R.drawable.rect_e6e6e6_7);
            enterpriseHeadingTv.setTextColor(ContextCompat.getColor(dialogBuilder.getContext(),R.color.third_color));
            personLl.setVisibility(View.VISIBLE);
            enterpriseLl.setVisibility(View.GONE);
        }

        // header_title, phone and email fill both forms. Switching tabs therefore shows the saved
        // values either way.
        companyNameEt.setText(historyBean.getHeader_title());
        companyTaxEt.setText(historyBean.getTax_id());
        companyEmailEt.setText(historyBean.getEmail());
        companyPhoneEt.setText(historyBean.getPhone());

        personNumberEt.setText(historyBean.getPhone());
        personNameEt.setText(historyBean.getHeader_title());
        personEmailEt.setText(historyBean.getEmail());

        // Optional fields are filled and shown only when the bill has a value. Otherwise they keep
        // the layout's visibility.
        if (StringUtil.isNotEmpty(historyBean.getEnterprise_phone())){
            enterprisePhoneEt.setText(historyBean.getEnterprise_phone());
            enterprisePhoneEt.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNotEmpty(historyBean.getEnterprise_address())){
            companyAddressEt.setText(historyBean.getEnterprise_address());
            companyAddressEt.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNotEmpty(historyBean.getOpen_bank())){
            companyBankEt.setText(historyBean.getOpen_bank());
            companyBankEt.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNotEmpty(historyBean.getBank_account())){
            bankAccountEt.setText(historyBean.getBank_account());
            bankAccountEt.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNotEmpty(historyBean.getId_card())){
            personCardIdEt.setText(historyBean.getId_card());
            personCardIdEt.setVisibility(View.VISIBLE);
        }
        applyFor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both forms are read on every click, but only the selected tab's values go into
                // the request.
                personPhone = personNumberEt.getText().toString();
                personName = personNameEt.getText().toString();
                personIdCard = personCardIdEt.getText().toString();
                email = personEmailEt.getText().toString();

                companyName = companyNameEt.getText().toString();
                taxId = companyTaxEt.getText().toString();
                companyEmail = companyEmailEt.getText().toString();
                companyPhone = companyPhoneEt.getText().toString();
                enterprisePhone = enterprisePhoneEt.getText().toString();
                companyAddress = companyAddressEt.getText().toString();
                openBank = companyBankEt.getText().toString();
                bankAccount = bankAccountEt.getText().toString();

                HashMap<String, Object> map = new HashMap<>();

                // The bill's id, trade number and fee are sent with either heading type.
                map.put("bill_id", historyBean.getBill_id());
                map.put("out_trade_no", historyBean.getTradeno());
                map.put("fee", historyBean.getFee());

                if ("1".equals(headerType)){
                    // Required enterprise fields are checked against the exact empty string. For
                    // example, a blank tax id shows a toast and returns before any request; a
                    // value of only spaces passes.
                    if ("".equals(companyName) || "".equals(taxId)
                            || "".equals(companyEmail) || "".equals(companyPhone)) {
                        showToast("请填写完整的信息!");
                        return;
                    }
                    map.put("header_type", headerType);
                    map.put("header_title", companyName);
                    map.put("tax_id", taxId);
                    map.put("email", companyEmail);
                    map.put("phone", companyPhone);

                    // Optional enterprise fields are always sent, as empty strings when left
                    // blank.
                    map.put("enterprise_phone", enterprisePhone);
                    map.put("enterprise_address", companyAddress);
                    map.put("open_bank", openBank);
                    map.put("bank_account", bankAccount);
                }else {
                    // The id card number is not required, so only phone, name and email block the
                    // request.
                    if ("".equals(personPhone) || "".equals(personName)
                            || "".equals(email)) {
                        showToast("请填写完整的信息!");
                        return;
                    }
                    map.put("header_type", headerType);
                    map.put("header_title", personName);
                    map.put("email", email);
                    map.put("phone", personPhone);

                    map.put("id_card", personIdCard);
                }


                showLoading("申请中...");

                // Sent as request 1189 with the map as JSON. Loading is shown just before.
                ApiRequests.getData(BillsActivity.this, "1189", new Gson().toJson(map), new ApiCallback() {
                    @Override
                    public void onError(String message) {
                        showToast("申请失败");
                        hideLoading();
                        // On failure only the dialog closes, so the bill list stays on screen.
                        dialogBuilder.dismiss();
                    }

                    @Override
                    public void onSuccess(String data) {
                        showToast("申请成功");
                        hideLoading();
                        // On success the whole activity finishes, so the list is not reloaded
                        // here.
                        finish();
                    }
                });


            }
        });
        // Shown last, after every view has its text, visibility and listener.
        dialogBuilder.show();
    }
}
