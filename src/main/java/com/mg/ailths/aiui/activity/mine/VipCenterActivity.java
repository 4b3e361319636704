/*
 * Runs the membership purchase screen. It loads the charge products from the network, or from an
 * encrypted bundled file when that fails, sorts them by price and shows them in a grid. It
 * restores or fetches a discount coupon that applies only to the first product, and it drives
 * payment. A pay click passes login and agreement checks, then a pay-type dialog. From there it
 * goes either to PayChannelA/PayChannelB or, on the "xiaomi2" channel, to a server-created order
 * handed to MiCommplatform, whose result returns through finishPayProcess and may start order
 * polling on payHandler. payAmount, originPrice, productId, selectedIndex and useCoupon are shared
 * state: grid selection and coupon updates rewrite them, and payment reads them.
 */
package com.mg.ailths.aiui.activity.mine;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.iwgang.countdownview.DynamicConfig;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mg.ailths.AppConfig;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.adapter.EquityAdapter;
import com.mg.ailths.aiui.adapter.VipAdapter;
import com.mg.ailths.aiui.dialog.ConfirmDialog;
import com.mg.ailths.aiui.dialog.EquityDialog;
import com.mg.ailths.aiui.dialog.PayDialog;
import com.mg.ailths.aiui.dialog.ShowVipXieyiDialog;
import com.mg.ailths.aiui.dialog.UseCouponDialog;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.ChargeListLoader;
import com.mg.ailths.api.CouponFetcher;
import com.mg.ailths.api.ApiCallback;
import com.mg.ailths.api.ErrorHandler;
import com.mg.ailths.api.OnItemsClickListener;
import com.mg.ailths.api2.AccountHelper;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.api2.VipManager;
import com.mg.ailths.api2.VipPayManager;
import com.mg.ailths.api2.pay.PayChannelA;
import com.mg.ailths.api2.pay.PayChannelB;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.manager.bean.ChargeInfo;
import com.mg.ailths.network.bean.CouponInfos;
import com.mg.ailths.network.bean.TextBean;
import com.mg.ailths.utils.Base64DES;
import com.mg.ailths.utils.CommonSetting;
import com.mg.ailths.utils.FileUtil;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.widget.GradientView;
import com.mg.baseutils.widget.GridViewForScrollView;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnPayProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnPayProcessListener so that MiCommplatform reports payment results to
 * finishPayProcess on this activity.
 */
public class VipCenterActivity extends BaseActivity implements OnPayProcessListener {

    /**
     * What-codes handled by payHandler; loadChargeList also posts a bare 1000 once chargeInfos is
     * ready.
     */
    private static final int MSG_ALIPAY = 2;
    private static final int MSG_WXPAY = 3;
    private static final int MSG_QUERY_ORDER = 4;

    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_vip_gv)
    GridViewForScrollView mVipGv;
    @BindView(R.id.m_tip_tv)
    TextView mTipTv;
    @BindView(R.id.m_agree_iv)
    ImageView mChoiceIv;
    @BindView(R.id.membership_agreement_tv)
    TextView mXieyiTv;
    @BindView(R.id.pay_gv)
    GradientView payGv;
    @BindView(R.id.m_equity_gv)
    GridViewForScrollView mEquityGv;
    @BindView(R.id.m_get_coupon_ll)
    LinearLayout mCouponLl;
    @BindView(R.id.m_coupon_price_tv)
    TextView mCouponPriceTv;


    VipAdapter chargeAdapter;
    EquityAdapter equityAdapter;
    /**
     * Gates payment: it is toggled by the agree icon, or set to true when the user accepts
     * ShowVipXieyiDialog.
     */
    boolean xieyiAgreed = false;
    private List<ChargeInfo> chargeInfos = new ArrayList<>();
    /**
     * payAmount is the price actually charged, and originPrice is the promotion price before any
     * coupon. outTradeNo is written by createOrder and read by queryOrderStatus.
     */
    String payAmount, couponPrice, originPrice, outTradeNo, productId;


    /**
     * When true, back finishes at once; when false, the first back press may offer the coupon
     * dialog. It is set to true when a stored coupon is still valid or the coupon dialog was
     * already shown once.
     */
    boolean exitPromptShown = false;
    /**
     * Mirrors the selected grid position; the coupon discount is applied only while this is 0.
     */
    int selectedIndex = 0;
    /**
     * Counts order-status polls; finishPayProcess resets it to 0 before the first poll.
     */
    int orderQueries;
    boolean useCoupon = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_center;
    }


    @SuppressLint("HandlerLeak")
    final Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1000:
                    // Sorting must come first: setupChargeGrid and restoreCoupon both treat index
                    // 0, the highest-priced item, as the default and coupon-eligible product.
                    chargeInfos = sortByPriceDesc(chargeInfos);
                    setupChargeGrid();
                    restoreCoupon();
                    break;
                case MSG_ALIPAY:
                    MiBuyInfo alpayInfo = (MiBuyInfo) msg.obj;
                    // The pay-type string is passed straight to miUniPay to pick the payment
                    // method.
                    startMiPay(alpayInfo, "ALIPAY");

                    break;
                case MSG_WXPAY:
                    MiBuyInfo info = (MiBuyInfo) msg.obj;

                    startMiPay(info, "WXWAP");
                    break;
                case MSG_QUERY_ORDER:
                    queryOrderStatus();
                    break;
            }

        }
    };



    @Override
    protected void initView() {
        applyImmersionBarForView(mRootLl);
        RxBus.get().register(this);
        mTitleTv.setText("会员中心");
        // Starting at "0" lets selectChargeItem(0) subtract a coupon before one exists: a
        // promotion price of "30" minus "0" gives "30.0".
        couponPrice = "0";


        loadChargeList();



        AccountHelper.getInstance(this).notifyEvent("", null);


        String s = new String("1、开通会员后不支持退款，请试用满意后再购买。(虚拟产品不支持退款，详情请查看《消费者权益保护法》)\n" +
                "2、若开通会员后10分钟内会员仍然没有到账，请跳转会员中心界面刷新会员或联系客服。\n" +
                "3、会员时长中,1个月=30天。\n" +
                "4、如有其他疑问，请联系客服");

        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF3661"));
        // Span start and end values are character offsets into the fixed text above, so editing
        // that text shifts what gets coloured and made clickable.
        builder.setSpan(foregroundColorSpan, 7, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 39, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This clickable span only receives taps because LinkMovementMethod is set on mTipTv
        // below.
        builder.setSpan(xieyiSpan, 39, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#5490FF")), 39, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#5490FF"));

        mTipTv.setMovementMethod(LinkMovementMethod.getInstance());
        mTipTv.setText(builder);
        mXieyiTv.setText(Html.fromHtml("开通前请阅读《<font color='#F2A825'>会员协议</font>》"));


        equityAdapter = new EquityAdapter(this);
        equityAdapter.setItems(buildEquityItems());
        mEquityGv.setAdapter(equityAdapter);
        // Tapping any benefit in the grid opens the same EquityDialog as equitySpan, regardless of
        // position.
        mEquityGv.setOnItemClickListener((parent, view, position, id) -> equitySpan.onClick(view));



        // Pulses the pay button: both axes scale 0.9 to 1.0 over one second, reverse and repeat
        // forever, started together by the AnimatorSet.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(payGv, "scaleX", 0.9f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(payGv, "scaleY", 0.9f, 1.0f);


        scaleX.setDuration(1000);
        scaleY.setDuration(1000);

        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);


        AnimatorSet animationSet = new AnimatorSet();
        animationSet.play(scaleX).with(scaleY);


        animationSet.start();
    }

    @OnClick({R.id.m_back_iv, R.id.membership_agreement_tv, R.id.pay_gv, R.id.m_agree_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                handleBack();
                break;
            case R.id.membership_agreement_tv:

                HelpActivity.startWithTitle(this, "会员协议", "https://www.vendor.example/newapp/default/#/pages/agreement/agreement?app=AI聊天话术&abb=演示&c=演示企业&type=xz");


                break;
            case R.id.pay_gv:

                onPayButtonClick();


                break;
            case R.id.m_agree_iv:

                // Switches the agreement state and its icon together, so the icon always shows the
                // value onPayButtonClick checks.
                if (xieyiAgreed) {
                    xieyiAgreed = false;
                    mChoiceIv.setImageResource(R.mipmap.icon_unchoose);
                } else {
                    mChoiceIv.setImageResource(R.mipmap.icon_choose);
                    xieyiAgreed = true;
                }

                break;
        }
    }

    /**
     * The back icon and the system back key both land here. exitPromptShown is set before
     * showCouponDialog, so the coupon offer appears at most once per visit. VIPs and logged-out
     * users simply leave, and showCouponDialog itself finishes when no coupon is loaded.
     */
    private void handleBack() {
        if (exitPromptShown) {
            finish();
        } else {
            exitPromptShown = true;

            if (!VipManager.getInstance().isVip() && UserManager.getInstance().isLogin()) {
                showCouponDialog();
            } else {
                finish();
            }
        }
    }

    /**
     * Both paths post 1000 so the grid is built on the main thread. On error the bundled
     * "charge.data" is decrypted and parsed instead, and only a network result is stored in
     * VipManager.
     */
    private void loadChargeList() {
        new ChargeListLoader(VipCenterActivity.this).loadChargeProducts(new ChargeListLoader.ChargeListCallback() {
            @Override
            public void onError(String message) {
                String jsonString = Base64DES.decrypt(FileUtil.readJson(VipCenterActivity.this, "charge" +
                        ".data"), "charge");
                Gson gson = new Gson();
                chargeInfos = gson.fromJson(jsonString, new TypeToken<List<ChargeInfo>>() {
                }.getType());
                payHandler.sendEmptyMessage(1000);
            }

            @Override
            public void onLoaded(List<ChargeInfo> items) {
                chargeInfos = items;
                VipManager.getInstance().setChargeInfos(chargeInfos);
                payHandler.sendEmptyMessage(1000);
            }
        });
    }

    /**
     * Fixed benefit entries for the grid; the first constructor argument runs 0 to 3 in display
     * order.
     */
    private List<TextBean> buildEquityItems() {
        List<TextBean> equityArrs2 = new ArrayList<>();
        equityArrs2.add(new TextBean(0, "聊天话术", "全部聊天话术不限制", R.mipmap.icon_equity1));
        equityArrs2.add(new TextBean(1, "解锁全部教程", "解锁所有撩妹功能", R.mipmap.icon_equity2));
        equityArrs2.add(new TextBean(2, "解锁恋爱键盘", "无限制使用恋爱键盘", R.mipmap.icon_equity3));
        equityArrs2.add(new TextBean(3, "解锁表情包", "表情包使用不限制", R.mipmap.icon_equity4));

        return equityArrs2;
    }

    ClickableSpan equitySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {

            Dialog dialog = new EquityDialog(VipCenterActivity.this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    };

    ClickableSpan xieyiSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            ConfirmDialog confirm = new ConfirmDialog(VipCenterActivity.this);
            confirm.setTitleText("消费者权益保护法");
            confirm.setMessage("第二十五条 经营者采用网络、电视、电话、邮购等方式销售商品，消费者有权自收到商品之日起七日内退货，且无需说明理由，但下列商品除外：\n" +
                    "（一）消费者定作的；\n" +
                    "（二）鲜活易腐的；\n" +
                    "（三）在线下载或者消费者拆封的音像制品、计算机软件等数字化商品；\n" +
                    "（四）交付的报纸、期刊。");
            confirm.setPositiveButton("知道了", R.drawable.bg_tip, R.color.white, null);
            confirm.show();
        }
    };

    /**
     * Logged-out users are sent to login. Logged-in users who have not agreed first see the
     * agreement dialog, whose accept callback marks agreement and continues to the pay-type
     * dialog.
     */
    public void onPayButtonClick() {
        if (UserManager.getInstance().isLogin()) {
            if (!xieyiAgreed) {
                ShowVipXieyiDialog dialog = new ShowVipXieyiDialog(this);
                dialog.setListener(new ErrorHandler() {
                    @Override
                    public void onAgree() {
                        mChoiceIv.setImageResource(R.mipmap.icon_choose);
                        xieyiAgreed = true;
                        showPayChoiceDialog();
                    }
                });
                dialog.show();
            } else {
                showPayChoiceDialog();
            }
        } else {
            Utils.goLogin(this);
        }
    }

    /**
     * Storing "ShowCoupou" makes later fetchCoupon calls skip fetching. The dialog cannot be
     * cancelled and prices the coupon against chargeInfos.get(0), so it expects at least one
     * product.
     */
    private void showCouponDialog() {
        if (coupon == null) {
            finish();
            return;

        }
        SPUtils.put("ShowCoupou", true);
        UseCouponDialog couponDialog = new UseCouponDialog(VipCenterActivity.this, this);
        couponDialog.setCancelable(false);

        couponDialog.setCoupon(coupon);
        couponDialog.setChargeInfo(chargeInfos.get(0));
        couponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        couponDialog.setListener(new OnItemsClickListener() {
            @Override
            public void onItemsClick(int payType) {

                if (!UserManager.getInstance().isLogin()) {
                    Utils.goLogin(VipCenterActivity.this);
                    return;
                }

                hideLoading();
                String originPrice = chargeInfos.get(0).promotionPrice;
                // Coupon price is taken off the first product as a float and turned back into
                // text, for example "30" minus "10" gives "20.0". The result is used as the
                // charged amount while originPrice keeps the undiscounted promotion price.
                String actualPrice = "" + (Float.parseFloat(chargeInfos.get(0).getPromotionPrice()) - Float.parseFloat(coupon.price));
                // The button text changes only when the first product is selected, because that is
                // the only one the coupon applies to.
                if (selectedIndex == 0) {
                    payGv.setText("确认协议并支付￥" + actualPrice);
                }


                // Outside the "xiaomi2" channel, a confirmed tip (actionId 1) pays through
                // PayChannelA for payType 1 and PayChannelB otherwise, always for the first
                // product.
                if (!"xiaomi2".equals(AppConfig.channel)) {

                    Utils.showPayTip(VipCenterActivity.this, payType, new OnItemsClickListener() {
                        @Override
                        public void onItemsClick(int actionId) {

                            if (actionId == 1) {
                                if (payType == 1) {
                                    PayChannelA.getInstance(VipCenterActivity.this).pay(chargeInfos.get(0).getProductId(), "1", Double.parseDouble(actualPrice), Double.parseDouble(originPrice), 1, VipCenterActivity.this);
                                } else {
                                    PayChannelB.getInstance(VipCenterActivity.this).pay(chargeInfos.get(0).getProductId(), "1", Double.parseDouble(actualPrice), Double.parseDouble(originPrice), 1, VipCenterActivity.this);

                                }

                            }


                        }
                    });


                    return;
                }


                Utils.showPayTip(VipCenterActivity.this, payType, new OnItemsClickListener() {
                    @Override
                    public void onItemsClick(int actionId) {
                        if (actionId == 1) {
                            if (MiCommplatform.getInstance().getLoginInfo() != null) {

                                // Selecting item 0 first updates productId, originPrice and the
                                // grid to the first product before the order is created.
                                // createOrder then gets true so the coupon product code is used
                                // while the coupon bar is visible.
                                selectChargeItem(0);
                                createOrder(payType, actualPrice, true);
                            } else {
                                // MiCommplatform has no login info, so no order is created.
                                showToast("长时间未登录，请重新登录");

                            }
                        }
                    }
                });


            }
        });


        couponDialog.show();
    }

    /**
     * Defaults payment to the first product at its promotion price without coupon. restoreCoupon,
     * run right after, may lower payAmount.
     */
    private void setupChargeGrid() {
        if (chargeInfos.size() > 0) {
            payAmount = chargeInfos.get(0).getPromotionPrice();
            payGv.setText("确认协议并支付￥" + payAmount);
            originPrice = payAmount;
            productId = chargeInfos.get(0).getProductId();
        }

        chargeAdapter = new VipAdapter(this);
        chargeAdapter.setVips(chargeInfos);
        mVipGv.setAdapter(chargeAdapter);

        mVipGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectChargeItem(position);
            }
        });
    }


    /**
     * 启动小米支付
     */
    private void startMiPay(MiBuyInfo payInfo, String payType) {
        // Any exception from miUniPay is only printed, so the screen stays as it was and
        // finishPayProcess is not reached from here.
        try {
            MiCommplatform.getInstance().miUniPay(VipCenterActivity.this, payInfo, this, payType, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pays with whatever payAmount, originPrice and productId the current selection and coupon
     * state left behind. Only the "xiaomi2" path forwards useCoupon, through createOrder.
     */
    private void startPay(int payType) {
        if (!"xiaomi2" .equals(AppConfig.channel)) {

            Utils.showPayTip(VipCenterActivity.this, payType, new OnItemsClickListener() {
                @Override
                public void onItemsClick(int actionId) {
                    if (actionId == 1) {
                        if (payType == 1) {
                            PayChannelA.getInstance(VipCenterActivity.this).pay(productId, "1", Double.parseDouble(payAmount), Double.parseDouble(originPrice), 1, VipCenterActivity.this);
                        } else {
                            PayChannelB.getInstance(VipCenterActivity.this).pay(productId, "1", Double.parseDouble(payAmount), Double.parseDouble(originPrice), 1, VipCenterActivity.this);

                        }

                    }


                }
            });

            return;
        }
        Utils.showPayTip(VipCenterActivity.this, payType, new OnItemsClickListener() {
            @Override
            public void onItemsClick(int actionId) {
                if (actionId == 1) {
                    if (MiCommplatform.getInstance().getLoginInfo() != null) {

                        createOrder(payType, payAmount, useCoupon);
                    } else {
                        showToast("长时间未登录，请重新登录");

                    }
                }
            }
        });


    }


    CouponInfos coupon;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued messages stops pending order polls from running after destruction;
        // unregister pairs with the register in initView.
        payHandler.removeCallbacksAndMessages(null);
        RxBus.get().unregister(this);
    }

    /**
     * "coupon_get" refreshes the coupon bar. "pay_vip_success", posted by queryOrderStatus on a
     * successful order, hands the last payAmount to VipPayManager after filling in the channel if
     * it is still empty.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent o) {

        String type = o.type;

        if (type.equals("coupon_get")) {
            updateCouponView();
        } else if (type.equals("pay_vip_success")) {

            if (StringUtil.isEmpty(AppConfig.channel)) {
                AppConfig.channel = Utils.getAppChannel();
            }
            VipPayManager.getInstance().pay(this, payAmount);

        } else if (type.equals("userinfo")) {

        }
    }


    @SuppressLint("SetTextI18n")
    private void updateCouponView() {
        if (VipManager.getInstance().isVip()) {
            mCouponLl.setVisibility(View.GONE);
            return;
        }

        ChargeInfo vip = chargeInfos.get(0);
        float p1 = Float.parseFloat(vip.getPromotionPrice());
        float p2 = Float.parseFloat(coupon.price);
        String actualPrice = String.valueOf(p1 - p2);

        mCouponLl.setVisibility(View.VISIBLE);
        mCouponPriceTv.setText(Utils.setFormat("#.##", coupon.price) + "元");
        if (StringUtil.isEmpty(coupon.end_time)) {
            // An empty end time becomes 0, which always yields a negative remaining time and so
            // hides the bar.
            coupon.end_time = "0";
        }
        // end_time is compared with the current time in whole seconds, for example an end time 600
        // seconds from now gives 600 and keeps the bar visible.
        long leftTime = Long.parseLong(coupon.end_time) - (System.currentTimeMillis() / 1000);
        if (leftTime < 0) {
            mCouponLl.setVisibility(View.GONE);
            return;
        }

        couponPrice = coupon.price;
        // The discount only replaces payAmount when the first product is selected; otherwise
        // useCoupon is cleared and the selected price stays.
        if (selectedIndex == 0) {
            originPrice = vip.promotionPrice;
            payAmount = actualPrice;
            useCoupon = true;
            payGv.setText("确认协议并支付￥" + payAmount);
        } else {
            useCoupon = false;
        }

        // Coupon lifetime in seconds; days are shown in the countdown only when it is at least
        // 86400, and hours, minutes and seconds always.
        long time = Long.parseLong(coupon.end_time) - Long.parseLong(coupon.start_time);
        //倒计时控件初始化
        DynamicConfig.Builder countdownBuilder = new DynamicConfig.Builder();
        if (time < 60 * 60) {
            countdownBuilder.setShowDay(false)
                    .setShowHour(true)
                    .setShowMinute(true)
                    .setShowSecond(true)
                    .setShowMillisecond(false);
        } else if (time < 60 * 60 * 24) {
            countdownBuilder.setShowDay(false)
                    .setShowHour(true)
                    .setShowMinute(true)
                    .setShowSecond(true)
                    .setShowMillisecond(false);
        } else {
            countdownBuilder.setShowDay(true)
                    .setShowHour(true)
                    .setShowMinute(true)
                    .setShowSecond(true)
                    .setShowMillisecond(false);
        }
        countdownBuilder.build();

    }




    /**
     * Bubble sort, done in place, by getPrice (not the promotion price) from highest to lowest.
     * For example prices 10, 30, 20 end as 30, 20, 10. Items swap only when strictly cheaper, so
     * equal prices keep their order. A null list yields a new empty list, and an unparsable price
     * throws NumberFormatException.
     */
    private static List<ChargeInfo> sortByPriceDesc(List<ChargeInfo> list) {
        if (list == null) {
            return new ArrayList<ChargeInfo>();
        }

        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 1; j < list.size() - i; j++) {
                Double d1 = Double.valueOf(Double.parseDouble(list.get(j - 1).getPrice()));
                Double d2 = Double.valueOf(Double.parseDouble(list.get(j).getPrice()));

                if (d1.compareTo(d2) < 0) {
                    ChargeInfo temp = list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, temp);
                }

            }
        }
        return list;
    }

    /**
     * 查询订单
     */
    private void queryOrderStatus() {
        // Sends the stored order number and saved uid to request "1128" and reads
        // result.orderStatus. On "TRADE_SUCCESS" it hides the loader, resets the consume count,
        // posts "pay_vip_success" and notifies AccountHelper; any other status polls again one
        // second later.
        String userId = (String) SPUtils.get("xiaomi_uid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("out_trade_no", outTradeNo);
        params.put("uid", userId);
        String param = new Gson().toJson(params);
        ApiRequests.getData(this, "1128", param, new ApiCallback() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject obj = new JSONObject(result);
                    String resultJson = obj.getJSONObject("result").getString("orderStatus");
                    if ("TRADE_SUCCESS".equals(resultJson)) {
                        hideLoading();
                        CommonSetting.instance().setConsumeNums(0);
                        RxBus.get().post("refresh", new RefreshEvent("pay_vip_success"));
                        AccountHelper.getInstance(VipCenterActivity.this).notifyEvent("payVip", null);

                        showToast("支付成功!");
                    } else if (++orderQueries < 10) {
                        payHandler.sendEmptyMessageDelayed(MSG_QUERY_ORDER, 1000);
                    } else {
                        onError(resultJson);
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed schedules another query one second later
                    // without touching the counter.
                    payHandler.sendEmptyMessageDelayed(MSG_QUERY_ORDER, 1000);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                hideLoading();
                showToast("查询失败，请联系客服!");
            }
        });
    }


    // 恢复优惠券
    private void restoreCoupon() {
        // A saved "vip_coupon" that is missing, parses to null or has expired is removed and a
        // fresh fetch is tried, with the exit prompt re-armed. A coupon still valid marks the
        // prompt as used, so back leaves directly, and shows the discount bar.
        String jsonCoupon = (String) SPUtils.get("vip_coupon", "");
        if (StringUtil.isEmpty(jsonCoupon)) {
            exitPromptShown = false;
            fetchCoupon();
        } else {
            Gson gson = new Gson();
            CouponInfos info = gson.fromJson(jsonCoupon, CouponInfos.class);
            coupon = info;


            if (info == null) {
                exitPromptShown = false;
                SPUtils.remove("vip_coupon");
                fetchCoupon();
            } else {
                if (StringUtil.isEmpty(info.end_time)) {
                    info.end_time = "0";
                }
                long leftTime = Long.parseLong(info.end_time) - (System.currentTimeMillis() / 1000);
                if (leftTime < 0) {
                    exitPromptShown = false;
                    SPUtils.remove("vip_coupon");
                    fetchCoupon();
                    return;
                }
                exitPromptShown = true;
                updateCouponView();
            }

        }


    }

    /**
     * Does nothing when the adapter already has this position selected. Otherwise it loads that
     * product's promotion price and id. For position 0 it subtracts couponPrice, for example "30"
     * minus "10" gives "20.0", and sets useCoupon.
     */
    public void selectChargeItem(int position) {
        if (chargeAdapter.selectedIndex != position) {
            selectedIndex = position;

            originPrice = chargeInfos.get(position).getPromotionPrice();
            payAmount = chargeInfos.get(position).getPromotionPrice();
            productId = chargeInfos.get(position).getProductId();
            if (position == 0) {
                originPrice = chargeInfos.get(0).promotionPrice;
                payAmount = "" + (Float.parseFloat(chargeInfos.get(0).getPromotionPrice()) - Float.parseFloat(couponPrice));
                useCoupon = true;
            } else {
                useCoupon = false;
            }

            payGv.setText("确认协议并支付￥" + payAmount);


            // The adapter's own selectedIndex drives both the highlight and the early-return check
            // above, so it is updated last.
            chargeAdapter.selectedIndex = position;
            chargeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The chosen pay type goes straight to startPay.
     */
    private void showPayChoiceDialog() {
        PayDialog payDialog = new PayDialog(VipCenterActivity.this);
        payDialog.setListener(payType -> startPay(payType));
        payDialog.show();
    }

    /**
     * Creates the order through request "1127" with the fee, original price and productId as
     * product name. On success outTradeNo is stored for polling and a MiBuyInfo carrying it as the
     * order id is sent through payHandler to startMiPay.
     */
    private void createOrder(int payType, String actualPrice, boolean useCoupon) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("fee", Utils.setFormat("#.##", actualPrice + ""));
        params.put("originPrice", Utils.setFormat("#.##", originPrice + ""));
        params.put("neednotifyadd", "1");
        params.put("productName", productId);
        String param = new Gson().toJson(params);
        ApiRequests.getData(this, "1127", param, new ApiCallback() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject obj = new JSONObject(result);
                    outTradeNo = obj.getString("out_trade_no");
                    Message message = new Message();
                    // payType 1 maps to MSG_WXPAY and any other value to MSG_ALIPAY, which picks
                    // the pay-type string given to miUniPay.
                    if (payType == 1) {
                        message.what = MSG_WXPAY;
                    } else {
                        message.what = MSG_ALIPAY;
                    }
                    MiBuyInfo miBuyInfo = new MiBuyInfo();

                    // The ".coupon" product code is used only when the coupon bar is on screen and
                    // the caller asked for the coupon.
                    if ((mCouponLl.getVisibility() == View.VISIBLE) && useCoupon) {
                        miBuyInfo.setProductCode(productId + ".coupon");
                    } else {
                        miBuyInfo.setProductCode(productId);
                    }
                    miBuyInfo.setQuantity(1);
                    miBuyInfo.setCpOrderId(outTradeNo);



                    message.obj = miBuyInfo;
                    payHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String message) {

            }
        });
    }


    /**
     * If the coupon dialog was already shown once ("ShowCoupou"), nothing is fetched and back will
     * finish directly. Otherwise the first entry of the returned coupo list becomes coupon; the
     * bar is not redrawn here.
     */
    private void fetchCoupon() {

        Boolean couponshown = (Boolean) SPUtils.get("ShowCoupou", Boolean.FALSE);
        if (couponshown) {
            exitPromptShown = true;
            return;
        }

        new CouponFetcher(this).fetch(new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                CouponInfos couponInfos = gson.fromJson(response, CouponInfos.class);
                List<CouponInfos> coupo = couponInfos.coupo;
                if (coupo != null && coupo.size() > 0) {
                    coupon = couponInfos.coupo.get(0);
                }
            }

            @Override
            public void onError(String message) {

            }
        });


    }

    @Override
    public void finishPayProcess(int code, @Nullable String result) {
        switch (code) {
            case -4000:
                showToast("支付失败!");
                break;
            case -4005:
                showToast("支付取消!");
                break;
            case -4002:
                showToast("参数错误!");
                break;
            case -4006:
                showLoading("查询支付结果中，请稍等");
                orderQueries = 0;
                payHandler.sendEmptyMessageDelayed(MSG_QUERY_ORDER, 1000);
                break;
            case -1001:
                showToast("点太快了,请休息一下!");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

}
