/*
 * Renders a chat message that embeds demand tags such as [demand_42]. setContent() shows the
 * surrounding text and starts a lookup for each tag id, getDemand() fetches it through OpenApi,
 * and bindDemand() fills a single card. The ViewSwitcher shows child 0 while a request runs and
 * child 1 once a result or error is bound. Tapping the card opens the bound demand through
 * UiHelper.jumpLink with its type and id.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatDemandView {
    protected Activity mActivity;
    private View mView;
    private TextView mContent;
    private ViewSwitcher mVsDemand;
    private LinearLayout mDemandHolder;
    private ImageView mDemandPhoto;
    private TextView mDemandTitle;
    private LinearLayout mDemandTitleHolder;
    private SySingleDemand mDemand;

    public ChatDemandView(Activity act){
        mActivity = act;
        mView = LayoutInflater.from(act).inflate(R.layout.chat_demand, null);
        mContent = (TextView)mView.findViewById(R.id.tv_chat_content);
        mDemandHolder = (LinearLayout)mView.findViewById(R.id.ll_demand_holder);
        mDemandPhoto = (ImageView)mView.findViewById(R.id.iv_demand_pic);
        mDemandTitle = (TextView)mView.findViewById(R.id.tv_demand_title);
        mDemandTitleHolder = (LinearLayout)mView.findViewById(R.id.ll_demand_title_holder);
        mVsDemand = (ViewSwitcher)mView.findViewById(R.id.vs_demand);
        mDemandHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a demand has been bound, and an error bind sets it back to
                // null.
                if(mDemand!=null){
                    int type = mDemand.getTyi();
                    UiHelper.jumpLink(mActivity, type, mDemand.getId());
                }
            }
        });
    }

    public View getView(){
        return mView;
    }

    public void setContent(String allContent){
        // content has the form: text[demand_<id>]
        Pattern pattern = Pattern.compile("\\[demand_[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(allContent);
        int start = 0;
        boolean text = false;
        // The text is cleared first so that repeated calls on a reused view do not pile up text.
        mContent.setText("");
        while(matcher.find()){
            // Text is appended only ahead of a tag that does not start at offset 0; for
            // "hi[demand_42]" the match starts at 2 and "hi" is appended.
            if(matcher.start()>0 && start>=0 && start<=matcher.start() && start<allContent.length()){
                mContent.append(allContent.subSequence(start, matcher.start()));
                text = true;
            }
            start = matcher.end() + 1;
            String key = matcher.group();
            // The prefix "[demand_" is 8 characters long, so substring(8, length-1) yields "42"
            // from "[demand_42]". Each tag starts its own request, and every reply binds the same
            // card.
            if(key.startsWith("[demand_") && key.endsWith("]")){
                String demandId = key.substring(8, key.length()-1);
                getDemand(demandId, false);
            }
        }
        // The text view stays hidden when no text came before a tag.
        mContent.setVisibility(text?View.VISIBLE:View.GONE);
    }

    private void bindDemand(SySingleDemand demand, String errMsg){
        mDemand = demand;
        mVsDemand.setDisplayedChild(1);
        if(demand!=null){
            UiHelper.setImage(demand.getPic(), mDemandPhoto, null);
            mDemandPhoto.setVisibility(View.VISIBLE);
            // removeAllViews() detaches mDemandTitle, which is added back on each bind, so it
            // never has two parents.
            mDemandTitleHolder.removeAllViews();
            List<String> titles = demand.getTi();
            if(titles!=null && !titles.isEmpty()){
                // The first title is prefixed with the demand's type text and reuses the layout's
                // title view. Each later title gets a new 12sp single-line view that ellipsizes at
                // the end.
                mDemandTitle.setText(demand.getTy() + titles.get(0));
                mDemandTitleHolder.addView(mDemandTitle);
                for(int i=1;i<titles.size();i++){
                    TextView tv = new TextView(mActivity);
                    tv.setText(titles.get(i));
                    tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tv.setMaxLines(1);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    mDemandTitleHolder.addView(tv);
                }
            }
        }else{
            mDemandPhoto.setVisibility(View.GONE);
            mDemandTitleHolder.removeAllViews();
            mDemandTitle.setText(errMsg);
            mDemandTitleHolder.addView(mDemandTitle);
        }
    }

    private void getDemand(final String demandId, final boolean refresh){
        // An empty id starts no request and leaves the switcher as it was.
        if(!StringUtils.isEmpty(demandId)) {
            mVsDemand.setDisplayedChild(0);
            ApiInputParams params = new ApiInputParams("Id", demandId);
            ApiResponseBase cb = new ApiResponseBase() {
                @Override
                public void onResponse(boolean cache, ApiBaseReturn ret) {
                    SySingleDemand demand = null;
                    String msg = null;
                    if(ret!=null){
                        demand = ret.fromExtend(SySingleDemand.class);
                        msg = ret.getTitle();
                    }
                    // A missing demand on the first request triggers one more request with refresh
                    // set. A second failure binds null with the server's title as the message, and
                    // that message is null when ret itself is null.
                    if(demand==null && !refresh){
                        // retry once, this time refreshing from the server
                        getDemand(demandId, true);
                    }else{
                        bindDemand(demand, msg);
                    }
                }
            };
            OpenApi.getSingleDemandDetail(params, refresh, cb);
        }
    }
}
