/*
 * Builds and drives the signed-in member center screen, with balances, order badges, level and
 * merchant state, and a set of shortcuts into other screens. Loading starts in setData(), which
 * runs from createView, from onResume when the "refresh_user_fragment" preference flag is set, and
 * from pull-down. Logged-out users get a zeroed layout through notLogin(). Logged-in users trigger
 * a summary request whose success handler writes every field into the shared preferences `sp`
 * before initView(json), getPhoto() and setLevel() read them back. Clicks go through one onClick
 * switch to jump methods, and most of them send the user to LeFenPhoneLoginActivity when isLogin()
 * is false.
 */
package com.velbevo.mall.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.orhanobut.logger.Logger;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshScrollView;
import com.velbevo.loginmodule.LeFenPhoneLoginActivity;
import com.velbevo.loginmodule.V2_RegisterActivity;
import com.velbevo.mall.R;
import com.velbevo.mall.b.MemberRequest;
import com.velbevo.mall.b.MemberSummaryRequest;
import com.velbevo.mall.entity.UserRecordGatherEntity;
import com.velbevo.mall.ui.AccountSecurityActivity;
import com.velbevo.mall.ui.AfterSaleActivity;
import com.velbevo.mall.ui.ApplyAgentDialogActivity;
import com.velbevo.mall.ui.BalanceActivity;
import com.velbevo.mall.ui.FavoriteActivity;
import com.velbevo.mall.ui.GameHomePageActivity;
import com.velbevo.mall.ui.InformationActivity;
import com.velbevo.mall.ui.JPInvitePrizeActivity;
import com.velbevo.mall.ui.JPLeFenHomeActivity;
import com.velbevo.mall.ui.MTOrderListActivity;
import com.velbevo.mall.ui.MembersLevel3;
import com.velbevo.mall.ui.MyMallOrderListActivity2;
import com.velbevo.mall.ui.NMemberChargeActivity;
import com.velbevo.mall.ui.OfflineTransferActivity;
import com.velbevo.mall.ui.SettingActivity;
import com.velbevo.mall.ui.UserInfoActivity;
import com.velbevo.mall.ui.V2_MyBalanceActivity;
import com.velbevo.mall.ui.WebViewActivity;
import com.velbevo.mall.umeng.ShareItem;
import com.velbevo.mall.umeng.ShareItems;
import com.velbevo.mall.umeng.UmengDialog;
import com.velbevo.mall.umeng.UmengShare;
import com.velbevo.mall.utils.PreferenceUtils;
import com.velbevo.mall.widgets.JHCircleView;
import com.velbevo.mall.widgets.RiseNumberTextView;
import com.velbevo.mylibrary.Constants;
import com.velbevo.mylibrary.ImageLoaderUtils;
import com.velbevo.mylibrary.SharedPreferencesUtils;
import com.yilianmall.merchant.activity.MerchantAuditActivity;
import com.yilianmall.merchant.activity.MerchantCenterActivity;
import com.yilianmall.merchant.activity.MerchantCertificateActivity;
import com.yilianmall.merchant.activity.MerchantSettledActivity;

/**
 * The fragment is its own click listener, so every view registered with setOnClickListener(this)
 * is handled by the id switch in onClick; a view whose id has no case does nothing when tapped.
 */
public class JPUserInforFragment extends JPBaseFragment implements View.OnClickListener {
	/**
	 * The inflated layout is cached, so a later createView call reuses the same view tree instead
	 * of inflating again, while view lookup, data loading and listener setup still run on every
	 * call.
	 */
	private View rootView;
	private LinearLayout llJpTitle;
	private ImageView ivLeft1, ivLeft2, ivTitle, ivRight1, ivRight2;
	private TextView tvRight, tvTitle;
	private View viewLine;
	private TextView tvUserAddress;
	private PullToRefreshScrollView pullToRefresh;
	private LinearLayout llMyGorup, llMembersCharge, llInvatePrize, llMyCollection, llMerchantSeeled, llAgencyCenter, llQuestion, llAccountSafe;
	private TextView tvUserName, tvMyGroup, tvMembersCharge, tvInvatePrize, tvMyCollection, tvMerchantSeeled, tvMerchantType, tvAgencyCenter, tvQuestion, tvAccountSafe;
	private TextView tvLevel;
	private Animation animBottom;
	private String level = "";
	/**
	 * Created on the first logged-in load and reused for every later summary request from this
	 * fragment instance.
	 */
	private MemberSummaryRequest userDataRequest;
	private String address;
	private RiseNumberTextView tvWdScore, wdShopQuan, wdLebi, wdLequan;
	private FrameLayout flAfterSale, flEvaluate, flTakeOver, flPayment;
	private FrameLayout mtFlPay, mtFlUse, mtFlEva, mtFlReback;
	private TextView countDaifukuan, countDaishouhuo, countDaipingjia, countShouhou;
	private TextView mtTvPay, mtTvUse, mtTvEva, mtTvReback;
	private LinearLayout llLoginRegister, llJPTitle, llWdLeBi, llWdLeQuan, llShopQusn, llAllOrder, llAllCombo, llScore;
	private ImageView ivMoneyLines;
	private Button tvJpLogin, tvJpRegister;
	private JHCircleView ivUserHeadPhoto;
	private RelativeLayout rlUserInfo;
	private RelativeLayout tlUserInfo;
	private RelativeLayout rlIvLeft1, rlIvRight2;
	/**
	 * Display settings for the head photo, built at the end of initView(View) and passed to every
	 * imageLoader call in getPhoto().
	 */
	private DisplayImageOptions options;
	/**
	 * Holds the value read from the "refresh_user_fragment" preference during onResume and is
	 * written back as false once the reload has been started.
	 */
	private boolean isRefresh = false;
	private MemberRequest request;
	/**
	 * Refusal reason from the most recent successful summary response; jumpToMerchantSettled
	 * passes it to MerchantAuditActivity and it stays null until a response with code 1 arrives.
	 */
	private String refuse;
	/**
	 * These annotated fields are filled only by ViewUtils.inject in createView, so they are null
	 * until that call has run.
	 */
	@ViewInject(R.id.layout_playandletao)
	LinearLayout layoutPlayAndLetao;
	@ViewInject(R.id.layout_play_center)
	LinearLayout layoutPlayCenter;
	@ViewInject(R.id.layout_letao)
	LinearLayout layoutLetao;
	@ViewInject(R.id.tv_letao)
	TextView tvLetao;
	@ViewInject(R.id.iv_ltb_icon)
	ImageView ivLtbIcon;
	@ViewInject(R.id.tv_ltb_desc)
	TextView tvLtbDesc;
	@ViewInject(R.id.ll_big_charge)
	LinearLayout layoutBigCharge;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation is skipped when a root view already exists, so views found later belong to the
		// first inflated tree.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_jpuser_infor_fragment, container, false);
		}
		long l = System.currentTimeMillis();
		// Injection has to come before initListener and setData, because both use annotated fields
		// such as layoutPlayCenter, tvLetao and ivLtbIcon.
		ViewUtils.inject(this, rootView);
		initView(rootView);
		// setData runs before the listeners are attached, but the summary request answers through
		// an asynchronous callback, so the UI fills in after createView has returned.
		setData();
		initListener();
		// Logs the setup time in milliseconds measured from the timestamp taken before injection.
		Logger.i("ray919-user" + (System.currentTimeMillis() - l));
		return rootView;
	}

	/**
	 * Looks up the views by id, fixes the title bar look and attaches some click listeners here;
	 * initListener attaches the remaining ones, and onClick handles both groups.
	 */
	private void initView(View view) {
		tvAccountSafe = (TextView) view.findViewById(R.id.tv_account_safe);
		llAccountSafe = (LinearLayout) view.findViewById(R.id.ll_account_safe);
		tvMerchantType = (TextView) view.findViewById(R.id.tv_merchant_type);
		llScore = (LinearLayout) view.findViewById(R.id.ll_score);
		llScore.setOnClickListener(this);
		tvWdScore = (RiseNumberTextView) view.findViewById(R.id.wd_score);
		tvWdScore.setOnClickListener(this);
		ivMoneyLines = (ImageView) view.findViewById(R.id.iv_money_lines);
		llWdLeBi = (LinearLayout) view.findViewById(R.id.ll_wd_lebi);
		llShopQusn = (LinearLayout) view.findViewById(R.id.ll_wd_shopQuan);
		llWdLeQuan = (LinearLayout) view.findViewById(R.id.ll_wd_lequan);
		rlIvLeft1 = (RelativeLayout) view.findViewById(R.id.rl_iv_left1);
		rlIvLeft1.setOnClickListener(this);
		rlIvRight2 = (RelativeLayout) view.findViewById(R.id.rl_iv_right2);
		rlIvRight2.setOnClickListener(this);
		pullToRefresh = (PullToRefreshScrollView) view.findViewById(R.id.pull_to_refresh);

		flAfterSale = (FrameLayout) view.findViewById(R.id.fl_after_sale);
		flEvaluate = (FrameLayout) view.findViewById(R.id.fl_evaluate);
		flTakeOver = (FrameLayout) view.findViewById(R.id.fl_take_over);
		flPayment = (FrameLayout) view.findViewById(R.id.fl_payment);
		llAllOrder = (LinearLayout) view.findViewById(R.id.ll_all_order);

		llJPTitle = (LinearLayout) view.findViewById(R.id.ll_jp_title);
		llAllCombo = (LinearLayout) view.findViewById(R.id.ll_all_combo);
		mtFlPay = (FrameLayout) view.findViewById(R.id.fl_pay_mt);
		mtFlUse = (FrameLayout) view.findViewById(R.id.fl_use_mt);
		mtFlEva = (FrameLayout) view.findViewById(R.id.fl_eva_mt);
		mtFlReback = (FrameLayout) view.findViewById(R.id.fl_reback_mt);

		llLoginRegister = (LinearLayout) view.findViewById(R.id.ll_login_register);
		rlUserInfo = (RelativeLayout) view.findViewById(R.id.rl_user_info);

		llJpTitle = (LinearLayout) view.findViewById(R.id.ll_jp_title);
		// The title bar is painted with the app's red color, and the white 20sp title text set
		// below is shown against it.
		llJpTitle.setBackgroundColor(getResources().getColor(R.color.color_red));
		ivLeft1 = (ImageView) view.findViewById(R.id.iv_left1);
		ivLeft1.setImageResource(R.mipmap.user_setting);
		ivLeft1.setClickable(true);
		ivLeft1.setOnClickListener(this);
		ivLeft2 = (ImageView) view.findViewById(R.id.iv_left2);
		ivTitle = (ImageView) view.findViewById(R.id.iv_title);
		ivTitle.setVisibility(View.GONE);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("会员中心");
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(20);
		ivRight1 = (ImageView) view.findViewById(R.id.iv_right1);
		ivRight2 = (ImageView) view.findViewById(R.id.iv_right2);
		ivRight2.setImageResource(R.mipmap.icon_message);
		ivRight2.setClickable(true);
		ivRight2.setOnClickListener(this);
		tvRight = (TextView) view.findViewById(R.id.tv_right);
		viewLine = view.findViewById(R.id.view_line);
		viewLine.setVisibility(View.GONE);
		llMyGorup = (LinearLayout) view.findViewById(R.id.ll_my_group);
		llMyGorup.setOnClickListener(this);
		tvMyGroup = (TextView) view.findViewById(R.id.tv_my_group);
		tvMyGroup.setOnClickListener(this);
		// The button under the password-login id is the one that onClick sends to
		// V2_RegisterActivity, while the sms-code id opens the phone login screen.
		tvJpLogin = (Button) view.findViewById(R.id.tv_jp_login_by_sms_code);
		tvJpRegister = (Button) view.findViewById(R.id.tv_jp_login_by_pwd);
		ivUserHeadPhoto = (JHCircleView) view.findViewById(R.id.iv_user_head_photo);
		tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
		tvLevel = (TextView) view.findViewById(R.id.tv_level);
		tvUserAddress = (TextView) view.findViewById(R.id.tv_user_address);
		tlUserInfo = (RelativeLayout) view.findViewById(R.id.tl_user_info);

		//红包 豆  券

		wdShopQuan = (RiseNumberTextView) view.findViewById(R.id.wd_shopQuan);
		wdLebi = (RiseNumberTextView) view.findViewById(R.id.wd_lebi);
		wdLequan = (RiseNumberTextView) view.findViewById(R.id.wd_lequan);

		//数量显示
		countDaifukuan = (TextView) view.findViewById(R.id.count_daifukuan);
		countDaishouhuo = (TextView) view.findViewById(R.id.count_daishouhuo);
		countDaipingjia = (TextView) view.findViewById(R.id.count_daipingjia);
		countShouhou = (TextView) view.findViewById(R.id.count_shouhou);

		mtTvPay = (TextView) view.findViewById(R.id.count_pay_mt);
		mtTvUse = (TextView) view.findViewById(R.id.count_use_mt);
		mtTvEva = (TextView) view.findViewById(R.id.count_eva_mt);
		mtTvReback = (TextView) view.findViewById(R.id.count_reback_mt);

		//会员充值
		tvMembersCharge = (TextView) view.findViewById(R.id.tv_members_charge);
		llMembersCharge = (LinearLayout) view.findViewById(R.id.ll_members_charge);

		//邀请有奖
		tvInvatePrize = (TextView) view.findViewById(R.id.tv_invate_prize);
		llInvatePrize = (LinearLayout) view.findViewById(R.id.ll_invate_prize);

		//我的收藏
		tvMyCollection = (TextView) view.findViewById(R.id.tv_my_collection);
		llMyCollection = (LinearLayout) view.findViewById(R.id.ll_my_collection);

		//商家入驻
		tvMerchantSeeled = (TextView) view.findViewById(R.id.tv_merchant_settled);
		llMerchantSeeled = (LinearLayout) view.findViewById(R.id.iv_merchant_settled);
		llMerchantSeeled.setOnClickListener(this);

		//代理中心
		tvAgencyCenter = (TextView) view.findViewById(R.id.tv_agency_center);
		llAgencyCenter = (LinearLayout) view.findViewById(R.id.iv_agency_center);
		llAgencyCenter.setOnClickListener(this);

		//乐分帮助
		llQuestion = (LinearLayout) view.findViewById(R.id.iv_question);
		llQuestion.setOnClickListener(this);
		tvQuestion = (TextView) view.findViewById(R.id.tv_question);
		tvQuestion.setOnClickListener(this);

		//头像加载配置
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.photo)
				.showImageForEmptyUri(R.mipmap.photo)
				.showImageOnFail(R.mipmap.photo)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Left empty because loading happens in setData, which createView, onResume and the pull-down
	 * listener call.
	 */
	@Override
	protected void loadData() {

	}

	private void initListener() {
		// Only pulling down does anything; the pull-up callback is empty.
		pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			//下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setData();
				// Refresh completion is signalled as soon as setData returns, so the indicator
				// closes before the asynchronous summary response arrives.
				pullToRefresh.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});

		//我的乐分豆
		llWdLeBi.setOnClickListener(this);
		//我的购物券
		llShopQusn.setOnClickListener(this);
		//我的乐分券
		llWdLeQuan.setOnClickListener(this);
		tvJpLogin.setOnClickListener(this);
		tvJpRegister.setOnClickListener(this);
		wdShopQuan.setOnClickListener(this);
		wdLebi.setOnClickListener(this);
		wdLequan.setOnClickListener(this);
		llAllOrder.setOnClickListener(this);
		flPayment.setOnClickListener(this);
		flTakeOver.setOnClickListener(this);
		flEvaluate.setOnClickListener(this);
		flAfterSale.setOnClickListener(this);
		llAllCombo.setOnClickListener(this);
		mtFlPay.setOnClickListener(this);
		mtFlUse.setOnClickListener(this);
		mtFlEva.setOnClickListener(this);
		mtFlReback.setOnClickListener(this);
		//会员充值
		llMembersCharge.setOnClickListener(this);
		//会员充值
		llMembersCharge.setOnClickListener(this);
		//邀请有奖
		llInvatePrize.setOnClickListener(this);
		//收藏
		llMyCollection.setOnClickListener(this);
		rlUserInfo.setOnClickListener(this);
		llAccountSafe.setOnClickListener(this);
		tvAccountSafe.setOnClickListener(this);

		//找乐app
		layoutPlayCenter.setOnClickListener(this);
		layoutLetao.setOnClickListener(this);
		//大额充值
		layoutBigCharge.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Several cases pair a container id with the inner view's id, so a tap on either one does
		// the same thing.
		switch (view.getId()) {
			//登陆
			case R.id.tv_jp_login_by_sms_code:
				Intent intent = new Intent(mContext, LeFenPhoneLoginActivity.class);
				// Setting both third-party login flags to "1" before the phone login screen opens
				// is the counterpart of onResume, which sets them to "-1" when a refresh is
				// requested.
				sp.edit().putString("isWXLogin", "1").commit();//微信重新开始登陆
				sp.edit().putString("isAliPayLogin", "1").commit();//支付宝重新开始登陆
				startActivity(intent);
				break;
			case R.id.tv_jp_login_by_pwd:
				startActivity(new Intent(mContext, V2_RegisterActivity.class));
				break;
			case R.id.rl_user_info:
				startActivity(new Intent(mContext, UserInfoActivity.class));
				break;
			case R.id.ll_wd_lebi:
			case R.id.wd_lebi:
				vouchers();
				break;
			case R.id.ll_score:
			case R.id.wd_score:
				integral();
				break;
			case R.id.ll_wd_shopQuan:
			case R.id.wd_shopQuan:
				shopping();
				break;
			case R.id.ll_wd_lequan:
			case R.id.wd_lequan:
				subsidies();
				break;
			//找乐app
			case R.id.layout_play_center:
				jumpToPlayCenter();

				break;
			//乐淘
			case R.id.layout_letao:
				jumpToLetao();
				break;
			case R.id.ll_all_order:
				jumpToOrder();
				break;
			case R.id.fl_payment:
				daifukuan();
				break;
			case R.id.fl_take_over:
				daishouhuo();
				break;
			case R.id.fl_evaluate:
				daipingjia();
				break;
			case R.id.fl_after_sale:
				afterSale();
				break;
			//乐美套餐订单
			case R.id.ll_all_combo:
				jumpToCombo();
				break;
			//乐美套餐代付款订单
			case R.id.fl_pay_mt:
				jumpToPay();
				break;
			//乐美套餐代使用订单
			case R.id.fl_use_mt:
				jumpToUse();
				break;
			//乐美套餐待评价订单
			case R.id.fl_eva_mt:
				jumpToEva();
				break;
			//乐美套餐退款或售后
			case R.id.fl_reback_mt:
				jumpToReback();
				break;

			//邀请有奖
			case R.id.ll_invate_prize:
				jumpToInvatePrize();
				break;

			case R.id.ll_my_group:
			case R.id.tv_my_group:
				// This case does its own login check instead of calling a helper: a logged-in user
				// goes to MembersLevel3 and anyone else to the login screen.
				if (isLogin()) {
					startActivity(new Intent(mContext, MembersLevel3.class));
				} else {
					startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
				}

				break;
			case R.id.ll_my_collection:
				jumpToMyCollection();
				break;

			case R.id.ll_members_charge:
				//会员充值
				jumpToMembersCharge();

				break;
			case R.id.ll_big_charge:
				//大额充值
				jumpToBigChare();
				break;
			case R.id.iv_merchant_settled:
				jumpToMerchantSettled();
				break;
			case R.id.iv_agency_center:
				jumpToAgencyCenter();
				break;
			case R.id.ll_account_safe:
			case R.id.tv_account_safe:
				jumpToAccountSafe();
				break;

			// The help entry opens a web page at Constants.HELP_URL and is not guarded by a login check.
			case R.id.iv_question:
			case R.id.tv_question:
				jumpToSetting();
				break;
			case R.id.iv_right2:
			case R.id.rl_iv_right2:
				// The message icon needs a login, like most shortcuts; settings below and the help
				// page above open without a check.
				if (isLogin()) {
					startActivity(new Intent(mContext, InformationActivity.class));
				} else {
					startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
				}

				break;

			case R.id.rl_iv_left1:
			case R.id.iv_left1:
				startActivity(new Intent(mContext, SettingActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Another screen can ask for a reload by setting this preference; without it, returning to
		// the fragment keeps the values already shown.
		isRefresh = PreferenceUtils.getBoolean("refresh_user_fragment", mContext, false);
		Logger.i("JPUserinfo onResume:" + isRefresh);
		if (isRefresh) {
			Logger.i("onRsume-Fragment-UserInfo");
			//微信登陆失败后是否重试
			sp.edit().putString("isWXLogin", "-1").commit();//微信重新开始登陆
			//支付宝登录失败后是否重试
			sp.edit().putString("isAliPayLogin", "-1").commit();//支付宝重新开始登陆
			setData();
			//刷新后将数据改为false
			isRefresh = false;
			// Writing false back means later resumes do not reload again until some other code
			// sets the flag to true.
			PreferenceUtils.putBoolean("refresh_user_fragment", isRefresh, mContext);
		}
	}

	/**
	 * Chooses between the logged-out layout and a server request based on isLogin() from the base
	 * fragment; the request path updates the screen later in its callback.
	 */
	private void setData() {
        Logger.i("请求回来后获得数据：userinfo");

		if (isLogin()) {

			getUserRecordCounts();

		} else {

			notLogin();

		}
	}

	/**
	 * 如果未登陆只显示金额为零话费，话费券，乐分券，乐分豆
	 */
	private void notLogin() {
		Logger.i("2017年8月3日 走了这里 notLogin()");
		// Shows the login and register buttons in place of the user header, hides the voucher
		// column and all eight order badges, and marks "state" as false in preferences.
		llLoginRegister.setVisibility(View.VISIBLE);
		rlUserInfo.setVisibility(View.GONE);
		llShopQusn.setVisibility(View.GONE);
		ivMoneyLines.setVisibility(View.GONE);
		countDaifukuan.setVisibility(View.GONE);
		countDaishouhuo.setVisibility(View.GONE);
		countDaipingjia.setVisibility(View.GONE);
		countShouhou.setVisibility(View.GONE);
		mtTvPay.setVisibility(View.GONE);
		mtTvUse.setVisibility(View.GONE);
		mtTvEva.setVisibility(View.GONE);
		mtTvReback.setVisibility(View.GONE);
		PreferenceUtils.putBoolean("state", false, mContext);
		// Plain setText is used here, so the zero amounts appear at once without the counting
		// animation that initView(json) starts.
		wdShopQuan.setText("0.00");
		wdLebi.setText("0.00");
		wdLequan.setText("0.00");
		tvWdScore.setText("0.00");
		tvMyCollection.setText("");
		tvMyGroup.setText("");
		//乐淘和领取优惠券的信息
		tvLetao.setText("益联之家");
		ivLtbIcon.setImageResource(R.mipmap.user_icon_forum);
		tvLtbDesc.setText("敬请期待");
	}

	private void getUserRecordCounts() {
		// The user header is shown before the request returns, so on a slow network it can still
		// show the previous user's name and numbers.
		llLoginRegister.setVisibility(View.GONE);
		rlUserInfo.setVisibility(View.VISIBLE);

		if (null == userDataRequest) {
			userDataRequest = new MemberSummaryRequest(mContext);
		}
		// The callback branches on the response code: 1 saves the data and fills the screen, -23
		// and -4 switch to the logged-out layout, and any other code changes nothing.
		userDataRequest.getSummary(UserRecordGatherEntity.class, new RequestCallBack<UserRecordGatherEntity>() {


			@Override
			public void onSuccess(ResponseInfo<UserRecordGatherEntity> responseInfo) {
				UserRecordGatherEntity json = responseInfo.result;
				Logger.i(json.toString());
				switch (json.code) {
					case 1:
						refuse = json.refuse;
						sp.getBoolean("state", false);
						// All puts go through one Editor, and each commit writes every pending
						// change, so "hasMessage" and "agent_region", which have no commit of
						// their own, are saved by the commit in the voucherAuth branch below.
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("phone", json.phone).commit();
						edit.putString("name", json.name).commit();
						edit.putString("availableMoney", json.availableLebi).commit();
						edit.putBoolean("state", true).commit();
						edit.putString("photo", json.photo).commit();
						edit.putString("integral", json.balance).commit();
						edit.putFloat("income", json.income).commit();
						edit.putString("memberCount", json.memberCount).commit();
						edit.putString("lebi", json.lebi).commit();
						edit.putString("ltb", json.ltbAmount).commit();//乐淘币余额
						edit.putString("ltb_icon", json.ltbIcon).commit();//乐淘币图标
						edit.putString("ltb_desc", json.ltbDesc).commit();//乐淘币描述
						edit.putString("ltb_url", json.ltbUrl).commit();//乐淘币url地址
						edit.putString("coupon", json.coupon).commit();
						edit.putString("voucher", json.voucher).commit();
						// Any hasNews value other than exactly "0", null included, counts as
						// having a new message, and initView(json) reads this flag to choose the
						// bell icon.
						edit.putBoolean("hasMessage", !"0".equals(json.hasNews));
						edit.putString("jifen", json.integral).commit();//乐分值的保存
						edit.putString("lev", json.lev).commit();//用户等级
						edit.putString("lev_name", json.levName).commit();//用户等级名称
						edit.putString("merchant_id", json.merchantId).commit();//  商家id
						edit.putString("agent_id", json.agentId).commit();
						edit.putString("agent_url", json.agentUrl).commit();
						edit.putString("required_cash", json.requiredCash).commit(); //商家需要交保证金
						edit.putString("qy_url", json.qyUrl).commit();//企业入驻url
						edit.putString("mer_status", json.merStatus).commit();//商家状态
						edit.putString("mer_refuse_reason", json.refuse).commit();//商家失败的原因
						edit.putString("agent_status", json.agentApply).commit();//代理商申请状态
						edit.putString("agent_region", json.agentRegion);//保存申请代理商，代理地区

						//判断是否有代金券
						if ("1".equals(json.voucherAuth)) {
							edit.putBoolean("voucherAuth", true).commit();
							llShopQusn.setVisibility(View.VISIBLE);
							ivMoneyLines.setVisibility(View.VISIBLE);
						} else {
							edit.putBoolean("voucherAuth", false).commit();
							llShopQusn.setVisibility(View.GONE);
							ivMoneyLines.setVisibility(View.GONE);
						}
						// This must run after the preference writes above, because initView(json)
						// reads the balances, message flag, letao data and level back from `sp`
						// rather than from `json`.
						initView(json);
						// getPhoto reads the "photo" value just stored above, so it also depends
						// on this order.
						getPhoto();
						break;
					//未登录
					case -23:
					case -4:
						notLogin();
						break;
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network failure only a toast is shown, and the views keep whatever they
				// displayed before.
				showToast(R.string.net_work_not_available);
			}
		});
	}

	/**
	 * Fills the logged-in layout from the response plus values already saved in preferences; a
	 * null argument leaves the screen unchanged.
	 */
	private void initView(UserRecordGatherEntity json) {
		if (json != null) {
			//消息提示
			if (sp.getBoolean("hasMessage", false)) {
				//有新消息
				ivRight2.setImageResource(R.mipmap.icon_has_message);
			} else {
				//无新消息
				ivRight2.setImageResource(R.mipmap.icon_message);
			}

			String name = json.name;
			//设置名字
			if (TextUtils.isEmpty(name)) {
				tvUserName.setText("暂无昵称");
			} else {
				tvUserName.setText(name);
			}

			//设置用户等级

			setLevel();

			//设置定位到的地址
			address = sp.getString("locationCountyName", "定位失败");
			tvUserAddress.setText(TextUtils.isEmpty(address) ? "定位失败" : address);

			tvUserAddress.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.user_address), null, null, null);

			//显示红点
			if (json.payCount.equals("0")) {
				countDaifukuan.setVisibility(View.GONE);
			} else {
				countDaifukuan.setText(json.payCount);
				countDaifukuan.setVisibility(View.VISIBLE);
			}
			if (json.commentCount.equals("0")) {
				countDaipingjia.setVisibility(View.GONE);
			} else {
				countDaipingjia.setText(json.commentCount);
				countDaipingjia.setVisibility(View.VISIBLE);
			}
			if (json.receiptCount.equals("0")) {
				countDaishouhuo.setVisibility(View.GONE);
			} else {
				countDaishouhuo.setText(json.receiptCount);
				countDaishouhuo.setVisibility(View.VISIBLE);
			}

			if (json.serviceCount.equals("0")) {
				countShouhou.setVisibility(View.GONE);
			} else {
				countShouhou.setText(json.serviceCount);
				countShouhou.setVisibility(View.VISIBLE);
			}

			// The package counts are compared with "0".equals, so a null count fails the test and
			// its badge becomes visible with no number in it.
			if ("0".equals(json.packagePayCount)) {
				mtTvPay.setVisibility(View.GONE);
			} else {
				mtTvPay.setText(json.packagePayCount);
				mtTvPay.setVisibility(View.VISIBLE);
			}

			if ("0".equals(json.packageUnuseCount)) {
				mtTvUse.setVisibility(View.GONE);
			} else {
				mtTvUse.setText(json.packageUnuseCount);
				mtTvUse.setVisibility(View.VISIBLE);
			}

			if ("0".equals(json.packageCommentCount)) {
				mtTvEva.setVisibility(View.GONE);
			} else {
				mtTvEva.setText(json.packageCommentCount);
				mtTvEva.setVisibility(View.VISIBLE);
			}

			if ("0".equals(json.packageServiceCount)) {
				mtTvReback.setVisibility(View.GONE);
			} else {
				mtTvReback.setText(json.packageServiceCount);
				mtTvReback.setVisibility(View.VISIBLE);
			}

			// Stored amounts are in hundredths, so a saved "lebi" of "12345" animates to 123.45,
			// and a missing key falls back to "0.00" and shows 0.
			wdLebi.withNumber(Float.parseFloat(sp.getString("lebi", "0.00"))/100);
			wdShopQuan.withNumber(Float.parseFloat(sp.getString("voucher", "0.00"))/100);
			wdLequan.withNumber(Float.parseFloat(sp.getString("coupon", "0.00"))/100);
			tvWdScore.withNumber(Float.parseFloat(sp.getString("jifen", "0.00"))/100);
			//乐淘币相关数据
			ImageLoaderUtils.displayIcon(mContext,sp.getString("ltb_icon",""),ivLtbIcon);
				tvLtbDesc.setText(sp.getString("ltb_desc","乐淘币余额"));
				tvLetao.setText(sp.getString("ltb","0.00"));
			// Each counter gets its target through withNumber and a 400 ms duration before
			// start(), so all four run their counting animation together.
			tvWdScore.setDuration(400);
			wdLebi.setDuration(400);
			wdShopQuan.setDuration(400);
			wdLequan.setDuration(400);

			tvWdScore.start();
			wdLebi.start();
			wdShopQuan.start();
			wdLequan.start();

			//收藏
			if (json.goodsCollectCount.equals("0")) {
				tvMyCollection.setText("");
			} else {
				tvMyCollection.setText(json.goodsCollectCount);
			}

			//团队
			if ("0".equals(json.memberCount)) {
				tvMyGroup.setText("");
			} else {
				tvMyGroup.setText(json.memberCount);
			}
		}
	}

	/**
	 * A photo value that contains an http or https scheme is loaded as is. Any other non-empty
	 * value is prefixed with Constants.IMAGE_PREFIX. An empty value shows the default head image.
	 */
	private void getPhoto() {
		// Reads the photo that the success handler just stored, so it shows the current user's
		// picture only when it runs after those writes.
		String photo = sp.getString("photo", "");
		Logger.i("ray919-"+photo);

		//用户头像
		if (!TextUtils.isEmpty(photo)) {
			// The scheme check uses contains, so the text is matched anywhere in the value and not
			// just at its start.
			if (photo.contains("http://") || photo.contains("https://")) {
				imageLoader.displayImage(sp.getString("photo", ""), ivUserHeadPhoto, options);
			} else {
				imageLoader.displayImage(Constants.IMAGE_PREFIX + sp.getString("photo", ""), ivUserHeadPhoto, options);
			}
		} else {
			ivUserHeadPhoto.setImageDrawable(getResources().getDrawable(R.mipmap.userinfor_photo));
		}
	}

	//根据当前等级改变imageView显示的type（V后面的数字）
	private void setLevel() {
		switch (PreferenceUtils.getString("lev", mContext)) {
			case "0":
				tvMerchantType.setText("商家入驻");
				tvLevel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.vip0), null, null, null);
				break;
			case "1":
				tvMerchantType.setText("商家入驻");
				tvLevel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.vip1), null, null, null);
				break;
			case "2":
				tvMerchantType.setText("商家中心");
				tvLevel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.vip2), null, null, null);
				break;
			case "3":
				tvMerchantType.setText("商家中心");
				tvLevel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.vip3), null, null, null);
				break;
			case "4":
				tvMerchantType.setText("商家中心");
				tvLevel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.vip4), null, null, null);
				break;
			case "5":
				tvMerchantType.setText("商家中心");
				tvLevel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.vip5), null, null, null);
				break;
		}
	}

	/**
	 * Like most jump methods below, this opens its target screen when isLogin() is true and
	 * otherwise sends the user to LeFenPhoneLoginActivity.
	 */
	private void jumpToBigChare() {
		if (isLogin()) {
			startActivity(new Intent(mContext, OfflineTransferActivity.class));
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}

	private void jumpToPlayCenter() {
		if (isLogin()) {
			startActivity(new Intent(mContext, GameHomePageActivity.class));
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}

	private void jumpToLetao() {
		if (isLogin()) {
			// The URL comes from the last successful summary response; if it is empty, only a
			// toast asking for a refresh is shown and no page opens.
			String ltbUrl = sp.getString("ltb_url", "");
			Logger.i("ray-9161"+sp.getString("ltb_url",""));
			if (TextUtils.isEmpty(ltbUrl)){
				showToast("获取乐淘币url失败，请刷新重试！");
			}else{
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra(Constants.EXTRA_URL,ltbUrl);
				startActivity(intent);
			}
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}

	private void jumpToAccountSafe() {
		if (isLogin()) {
			startActivity(new Intent(mContext, AccountSecurityActivity.class));
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}

	}
	/**
	 * Opens V2_MyBalanceActivity with type "0"; integral() opens the same screen with type "1", so
	 * the extra alone decides which balance is shown.
	 */
	public void vouchers() {
		if (isLogin()) {
			Intent intent = new Intent(mContext, V2_MyBalanceActivity.class);
			intent.putExtra("type", "0");
			startActivity(intent);
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}

	public void integral() {
		if (isLogin()) {
			Intent intent = new Intent(mContext, V2_MyBalanceActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}

	/**
	 * Opens BalanceActivity with type "shopping", while subsidies() opens the same activity with
	 * type "subsidies".
	 */
	public void shopping() {
		if (isLogin()) {
			Intent intent = new Intent(mContext, BalanceActivity.class);
			intent.putExtra("type", "shopping");
			startActivity(intent);
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}

	public void subsidies() {
		if (isLogin()) {
			Intent intent = new Intent(mContext, BalanceActivity.class);
			intent.putExtra("type", "subsidies");
			startActivity(intent);
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}

	}


	public void afterSale() {
		if (isLogin()) {
			startActivity(new Intent(mContext, AfterSaleActivity.class));
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}

	/**
	 * info, setting and mail take a View argument, and none of the onClick cases in this fragment
	 * call them.
	 */
	public void info(View view) {
		if (isLogin()) {
			startActivity(new Intent(mContext, JPLeFenHomeActivity.class));
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}

	public void setting(View view) {
		startActivity(new Intent(mContext, SettingActivity.class));
	}

	/**
	 * Opens a bottom dialog that slides in with the loaded animation and lists the share targets;
	 * choosing one shares the app share text and a fixed page link through the platform of the
	 * chosen ShareItem.
	 */
	public void mail(View view) {
		animBottom = AnimationUtils.loadAnimation(mContext, R.anim.anim_wellcome_bottom);
		final ShareItems shareItems = new ShareItems();
		UmengDialog dialog = new UmengDialog(mContext, animBottom, R.style.DialogControl, shareItems.getItems());
		dialog.setItemLister(new UmengDialog.OnListItemClickListener() {
			@Override
			public void OnItemClick(AdapterView<?> parent, View view, int position, long id, Object object) {
				String content = getResources().getString(R.string.appshare);
				UmengShare share = new UmengShare(mContext, ((ShareItem) object).getPlatform(),
						content, null, "http://www.app.example/wechat/m/appShare.php?sign=0");
				share.share();
			}
		});
		dialog.show();

	}
	/**
	 * 邀请有奖
	 */
	public void jumpToInvatePrize() {
		if (isLogin()) {
			startActivity(new Intent(mContext, JPInvitePrizeActivity.class));
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}

	//我的收藏
	public void jumpToMyCollection() {
		if (isLogin()) {
			startActivity(new Intent(mContext, FavoriteActivity.class));
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}

	}

	//商家入驻
	public void jumpToMerchantSettled() {
		// A logged-in user is routed by the stored "mer_status"; the intent built first stays in
		// use for "0" and for any status without a case below.
		if (isLogin()) {
			Intent intent = new Intent(mContext, MerchantSettledActivity.class);
			//获取商户状态给intent赋值
			String merStatus = PreferenceUtils.getString("mer_status", mContext);
			switch (merStatus) {
				case "0":
					intent = new Intent(mContext, MerchantSettledActivity.class);
					break;
				// Status "1" opens the certificate screen with the stored merchant id. The level
				// then sets merchantType: "2" gives "0", "3" gives "1", and any other level adds
				// no extra.
				case "1":
					intent = new Intent(mContext, MerchantCertificateActivity.class);
					Logger.i("merStatus  " + SharedPreferencesUtils.getString("mer_status", mContext, "") + " levname  " + SharedPreferencesUtils.getString("lev", mContext, ""));
					intent.putExtra("merchantId", SharedPreferencesUtils.getString("merchant_id", mContext, ""));
					// This inner check reads "mer_status" again through SharedPreferencesUtils
					// with an empty default before it looks at the level.
					switch (SharedPreferencesUtils.getString("mer_status", mContext, "")) {
						case "1":
							switch (SharedPreferencesUtils.getString("lev", mContext, "")) {
								case "2":
									intent.putExtra("merchantType", "0");
									break;
								case "3":
									intent.putExtra("merchantType", "1");
									break;
							}
							break;
					}


					break;
				// Statuses "2" and "4" both open the audit screen with the refusal reason kept
				// from the latest successful response.
				case "2":
					intent = new Intent(mContext, MerchantAuditActivity.class);
					intent.putExtra("refuse", refuse);
					break;
				// Status "3" opens the merchant center with the stored "merchant_id".
				case "3":
					intent = new Intent(mContext, MerchantCenterActivity.class);
					intent.putExtra("merchant_id", PreferenceUtils.getString("merchant_id", mContext));
					break;
				case "4":
					intent = new Intent(mContext, MerchantAuditActivity.class);
					intent.putExtra("refuse", refuse);
					break;
			}

			startActivity(intent);
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}

	}

	//申请代理
	public void jumpToAgencyCenter() {
		if (isLogin()) {
			startActivity(new Intent(mContext, ApplyAgentDialogActivity.class));
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}

	/**
	 * Opens the help page in WebViewActivity without a login check; the settings screen itself is
	 * opened by the iv_left1 and rl_iv_left1 cases in onClick.
	 */
	public void jumpToSetting() {
		Intent intent = new Intent(mContext, WebViewActivity.class);
		intent.putExtra(Constants.EXTRA_URL, Constants.HELP_URL);
		startActivity(intent);

	}

	//会员充值
	public void jumpToMembersCharge() {
		// The "chooseCharge" type extra tells NMemberChargeActivity which charge flow to open.
		if (isLogin()) {
			Intent intent = new Intent(mContext, NMemberChargeActivity.class);
			intent.putExtra("type", "chooseCharge");
			startActivity(intent);
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}
	//我的乐分单  订单总列表
	public void jumpToOrder() {
		// The order list screen is shared, and order_Type selects the tab: 0 from ll_all_order, 1
		// from fl_payment, 2 from fl_take_over and 4 from fl_evaluate, while after-sale goes to
		// AfterSaleActivity instead.
		if (isLogin()) {
			Intent intent = new Intent(mContext, MyMallOrderListActivity2.class);
			intent.putExtra("order_Type", 0);
			startActivity(intent);
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}
	//待付款订单
	public void daifukuan() {
		if (isLogin()) {
			Intent intent = new Intent(mContext, MyMallOrderListActivity2.class);
			intent.putExtra("order_Type", 1);
			startActivity(intent);
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}
	//待收货
	public void daishouhuo() {
		if (isLogin()) {
			Intent intent = new Intent(mContext, MyMallOrderListActivity2.class);
			intent.putExtra("order_Type", 2);
			startActivity(intent);
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}
	//待评价
	public void daipingjia() {
		if (isLogin()) {
			Intent intent = new Intent(mContext, MyMallOrderListActivity2.class);
			intent.putExtra("order_Type", 4);
			startActivity(intent);
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}
	//乐美套餐订单
	public void jumpToCombo() {
		// The package order screens share MTOrderListActivity, and comboType selects the list: 0
		// from ll_all_combo, 1 from fl_pay_mt, 2 from fl_use_mt, 3 from fl_eva_mt and 4 from
		// fl_reback_mt.
		if (isLogin()) {
			Intent intent = new Intent(mContext, MTOrderListActivity.class);
			intent.putExtra("comboType", 0);
			startActivity(intent);
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}
	//乐美套餐待付款
	public void jumpToPay() {
		if (isLogin()) {
			Intent intent = new Intent(mContext, MTOrderListActivity.class);
			intent.putExtra("comboType", 1);
			startActivity(intent);
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}
	//乐美套餐待使用
	public void jumpToUse() {
		if (isLogin()) {
			Intent intent = new Intent(mContext, MTOrderListActivity.class);
			intent.putExtra("comboType", 2);
			startActivity(intent);
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}
	//乐美套餐待评价
	public void jumpToEva() {
		if (isLogin()) {
			Intent intent = new Intent(mContext, MTOrderListActivity.class);
			intent.putExtra("comboType", 3);
			startActivity(intent);
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}
	//乐美套餐退款售后
	public void jumpToReback() {
		if (isLogin()) {
			Intent intent = new Intent(mContext, MTOrderListActivity.class);
			intent.putExtra("comboType", 4);
			startActivity(intent);
		} else {
			startActivity(new Intent(mContext, LeFenPhoneLoginActivity.class));
		}
	}
}
