/*
 * Shows a paged message list loaded from the server and, when a row is tapped, opens the screen
 * that matches that message's type. onResume starts the first load, and it reloads from page 0
 * whenever the stored city or county id has changed. Pull-down also restarts at page 0, and
 * pull-up asks for the next page. Each response with code 1 is appended to allLists, which is
 * cleared first when the page is 0. The list adapter and the click handler both read allLists by
 * position, and only that success case advances pageIndex.
 */
package com.velbevo.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshScrollView;
import com.velbevo.mall.BaseActivity;
import com.velbevo.mall.MyApplication;
import com.velbevo.mall.R;
import com.velbevo.mall.b.NewsRequest;
import com.velbevo.mall.entity.LexinNewsListBean;
import com.velbevo.mall.utils.PreferenceUtils;
import com.velbevo.mall.utils.UserUtils;
import com.velbevo.mylibrary.ImageLoaderUtils;
import com.velbevo.mylibrary.ImageUrlUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InfoActivity extends BaseActivity {

    @ViewInject(R.id.tv_back)
    private TextView tvBack;
    private ListView listview_lexin;
    private PullToRefreshScrollView refrescrollview;
    private LinearLayout no_news_iv;
    /**
     * Last page returned by the server; it is held only until it is merged into allLists.
     */
    private List<LexinNewsListBean.LexinNewsList> newsLists;
    private BitmapUtils bitmapUtils;
    /**
     * Zero-based page number sent with the next request; it is reset to 0 for a fresh load and
     * advanced after each accepted response.
     */
    private int pageIndex = 0;
    /**
     * Every row shown so far, in server order. LexinAdapter holds this same list object, and the
     * click handler indexes it by ListView position.
     */
    private List<LexinNewsListBean.LexinNewsList> allLists = new ArrayList<>();

    private NewsRequest serviceNetRequest;
    /**
     * City and county ids used by the last load. They start as null, so the first onResume always
     * triggers a load.
     */
    private String mCurrCityId;
    private String mCurrCountyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lexin);
        ViewUtils.inject(this);

        bitmapUtils = new BitmapUtils(mContext);
        serviceNetRequest = new NewsRequest(mContext);

        MyApplication mApplication = (MyApplication) getApplication();
        mApplication.info = true;

        initView();
        //设置消息中心的通知信息为已阅读
        sp.edit().putBoolean("hasMessage", false).apply();
    }


    private void initView() {
        tvBack.setText("消息中心");

        refrescrollview = (PullToRefreshScrollView) findViewById(R.id.refrescrollview);

        no_news_iv = (LinearLayout) findViewById(R.id.no_news_iv);

        listview_lexin = (ListView) findViewById(R.id.listview_lexin);

        listview_lexin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position maps straight into allLists because the adapter is built on that same
                // list.
                LexinNewsListBean.LexinNewsList news = allLists.get(position);
                // news_data holds the target's id or address, and its meaning depends on
                // news_type.
                String newsIndex = news.news_data;
                // A news_type outside 0 to 5 matches no case, and the tap does nothing.
                switch (news.news_type) {
                    case 0:
                        //详细新闻
                        Intent intentLeNews = new Intent(mContext, LexinNewsActivity.class);
                        intentLeNews.putExtra("title_name", news.news_title);
                        intentLeNews.putExtra("news_index", newsIndex);
                        startActivity(intentLeNews);
                        break;
                    case 1:
                        //推送给方跳到链接
                        Intent intentUrl = new Intent(mContext, WebViewActivity.class);
                        intentUrl.putExtra("title_name", news.news_title);
                        intentUrl.putExtra("url", newsIndex);
                        startActivity(intentUrl);
                        break;
                    case 2:
                        //推送给方跳到商家
                        Intent intentShop = new Intent(InfoActivity.this, MerchantActivity.class);
                        intentShop.putExtra("itemType", "2");
                        intentShop.putExtra("merchant_id", newsIndex);
                        startActivity(intentShop);
                        break;
                    case 3:
                        //推送给方跳到抽奖活动
                        String activityIndex = allLists.get(position).news_data;
                        // Here news_data has the form "kind:index". For example, "3:42" opens
                        // GuaGuaKaActivity with activity_index "42". A kind other than 1 to 4
                        // opens nothing, and a value without ':' has no [1] element, so the split
                        // throws.
                        String type_num = activityIndex.split(":")[0];
                        String activityI = activityIndex.split(":")[1];
                        if (type_num.equals("1")) {
                            Intent intentDT = new Intent(InfoActivity.this, DaZhuanPanDetailActivity.class);
                            intentDT.putExtra("activity_index", activityI);
                            startActivity(intentDT);
                        } else if (type_num.equals("2")) {
                            Intent intentCQ = new Intent(InfoActivity.this, GuessDetailActivity.class);
                            intentCQ.putExtra("activity_index", activityI);
                            startActivity(intentCQ);
                        } else if (type_num.equals("3")) {
                            Intent intentGG = new Intent(InfoActivity.this, GuaGuaKaActivity.class);
                            intentGG.putExtra("activity_index", activityI);
                            startActivity(intentGG);
                        } else if (type_num.equals("4")) {
                            Intent intentYY = new Intent(InfoActivity.this, YaoYiYaoActivity.class);
                            intentYY.putExtra("activity_index", activityI);
                            startActivity(intentYY);
                        }
                        break;
                    case 4:
                        //推送给方跳到梦团商家详情
                        Intent intentMT = new Intent(InfoActivity.this, MTMerchantDetailActivity.class);
                        intentMT.putExtra("itemType", "1");
                        intentMT.putExtra("merchant_id", newsIndex);
                        startActivity(intentMT);
                        break;
                    case 5:
                        //代金券详情
                        Intent voucherIntent = new Intent(InfoActivity.this, PrizeVoucherDetailActivity.class);
                        voucherIntent.putExtra("voucher_index", newsIndex);
                        startActivity(voucherIntent);
                        break;
                }
            }
        });

        // BOTH turns on pull-down and pull-up, and each gesture is routed to the matching method
        // of the listener below.
        refrescrollview.setMode(PullToRefreshBase.Mode.BOTH);
        refrescrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down resets the page so that the success callback replaces the list
                // instead of appending to it.
                pageIndex = 0;
                getNewsLists();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // pageIndex already points past the last accepted page, so this fetches the next
                // one. After a failure it still holds the same value, so the retry asks for the
                // same page again.
                getNewsLists();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        String selectCityId = PreferenceUtils.getString("selectCityId", this.mContext, "0"); //地级市id
        String selectCountyId = PreferenceUtils.getString("selectCountyId", this.mContext, "0");//县级市id

        // equals against a null field is false, so the first resume after onCreate always loads.
        // Later resumes reload only when either stored preference differs from the ids last used.
        if (!selectCityId.equals(mCurrCityId) || !selectCountyId.equals(mCurrCountyId)) {
            mCurrCityId = selectCityId;
            mCurrCountyId = selectCountyId;
            pageIndex = 0;
            getNewsLists();
        }
    }

    private void getNewsLists() {
        // The dialog is closed in both the success and the failure callback.
        startMyDialog();

        String userID;
        if (isLogin()) {
            userID = UserUtils.getUserId(mContext);
        } else {
            // A guest sends an empty user id.
            userID = "";
        }

        serviceNetRequest.getNewsList(LexinNewsListBean.class, pageIndex, userID, mCurrCityId, mCurrCountyId,
                new RequestCallBack<LexinNewsListBean>() {
            @Override
            public void onSuccess(ResponseInfo<LexinNewsListBean> responseInfo) {
                stopMyDialog();
                // Ends the refresh spinner, whichever gesture or resume started the load.
                refrescrollview.onRefreshComplete();
                // Only code 1 is handled. Any other code leaves the list, the views and pageIndex
                // unchanged.
                switch (responseInfo.result.code) {
                    case 1:
                        newsLists = responseInfo.result.list;

                        // A first-page response replaces the whole list rather than adding to it.
                        if (pageIndex == 0) {
                            allLists.clear();
                        }

                        if (newsLists != null && newsLists.size() != 0) {
                            allLists.addAll(newsLists);
                            // Each time a page adds rows, a fresh adapter wrapping the shared
                            // allLists is set.
                            listview_lexin.setAdapter(new LexinAdapter(mContext, allLists));
                        }

                        // An empty first page shows the no-news view. An empty later page leaves
                        // the rows already loaded on screen.
                        if (allLists.size() == 0) {
                            no_news_iv.setVisibility(View.VISIBLE);
                            listview_lexin.setVisibility(View.GONE);
                        } else {
                            no_news_iv.setVisibility(View.GONE);
                            listview_lexin.setVisibility(View.VISIBLE);
                        }

                        // This advances even when the page was empty, so the next pull-up asks for
                        // the page after it.
                        pageIndex++;
                        break;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopMyDialog();
                refrescrollview.onRefreshComplete();
                showToast(R.string.net_work_not_available);
            }
        });
    }


    @Override
    public void onBack(View v) {
        finish();
    }


    /**
     * Binds each row to the image, title, owner label and formatted time of one message from the
     * list it was given.
     */
    class LexinAdapter extends BaseAdapter {
        private Context context;
        private List<LexinNewsListBean.LexinNewsList> lexinNewsLists;

        private LexinAdapter(Context context, List<LexinNewsListBean.LexinNewsList> lexinNewsLists) {
            this.context = context;
            this.lexinNewsLists = lexinNewsLists;
        }

        @Override
        public int getCount() {
            // Returns the list size, which is 0 for an empty list.
            return lexinNewsLists.size() != 0 ? lexinNewsLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return lexinNewsLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled through the ViewHolder stored in the tag, so the findViewById
            // lookups run only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_lexin_news_list, null);
                holder.image = (ImageView) convertView.findViewById(R.id.news_image);
                holder.title = (TextView) convertView.findViewById(R.id.news_title);
                holder.ownerType = (TextView) convertView.findViewById(R.id.news_owner_type);
                holder.time = (TextView) convertView.findViewById(R.id.news_time);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (lexinNewsLists != null) {
                LexinNewsListBean.LexinNewsList news = lexinNewsLists.get(position);
                // The image path is passed through ImageUrlUtils.getInstance().getFullUrl(...) before loading. The exact
                // transformation is not visible here.
                ImageLoaderUtils.displayImage(mContext, ImageUrlUtils.getInstance().getFullUrl(news.news_image), holder.image);
                holder.title.setText(news.news_title);
                // Owner types 0, 1 and 2 each set the label text, background and text colour. Any
                // other value keeps whatever the recycled row showed before.
                switch (news.news_owner_type) {
                    case 0:
                        holder.ownerType.setText("系统");
                        holder.ownerType.setBackgroundResource(R.drawable.lexin_news_tv_green_bg);
                        holder.ownerType.setTextColor(getResources().getColor(R.color.lexin_news_tv_green_color));
                        break;
                    case 1:
                        holder.ownerType.setText("当地");
                        holder.ownerType.setBackgroundResource(R.drawable.lexin_news_tv_red_bg);
                        holder.ownerType.setTextColor(getResources().getColor(R.color.lexin_news_tv_red_color));
                        break;
                    case 2:
                        holder.ownerType.setText("总部");
                        holder.ownerType.setBackgroundResource(R.drawable.lexin_news_tv_blue_bg);
                        holder.ownerType.setTextColor(getResources().getColor(R.color.lexin_news_tv_blue_color));
                        break;
                }
                SimpleDateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // news_time is in seconds, and appending "000" turns it into milliseconds. For
                // example, 1500000000 becomes 1500000000000, which SimpleDateFormat then formats
                // in the device's default time zone.
                String sd = dataformat.format(new Date(Long.valueOf(news.news_time + "000")));
                holder.time.setText(sd);
            }
            return convertView;
        }


        class ViewHolder {
            ImageView image;
            TextView title;
            TextView ownerType;
            TextView time;
        }
    }
}
