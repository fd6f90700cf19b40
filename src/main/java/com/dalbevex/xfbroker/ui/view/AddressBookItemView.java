package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.db.UnReadAddressBook;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.widget.BadgeView;

import java.util.List;

/**
 * One address-book row; the caller places the view returned by getView into a list.
 */
public class AddressBookItemView {
    protected Activity mActivity;
    private View mView;
    private ImageView mIcon;
    private TextView mTvName;
    private TextView mTvRole;
    private TextView mTvOnline;
    private CheckBox mChkCheck;
    private BadgeView mBadgeUnreaded;
    private OnCheckedListener mCheckedListener;
    private SyAddressBook mAddressBook;

    public AddressBookItemView(Activity act){
        mActivity = act;
        // Inflated with no parent, so the caller decides where the row is attached.
        mView = LayoutInflater.from(act).inflate(R.layout.item_address_book, null);
        mChkCheck = (CheckBox)mView.findViewById(R.id.chk_check);
        mIcon = (ImageView)mView.findViewById(R.id.iv_icon);
        mTvName = (TextView)mView.findViewById(R.id.tv_name);
        mTvRole = (TextView)mView.findViewById(R.id.tv_role);
        mTvOnline = (TextView)mView.findViewById(R.id.tv_online);
        mChkCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes are only reported while the checkbox is visible, so setChecked on a
                // hidden box stays silent.
                if(mCheckedListener!=null && mChkCheck.getVisibility()== View.VISIBLE){
                    mCheckedListener.onChecked(AddressBookItemView.this, mAddressBook, isChecked);
                }
            }
        });
    }

    public void setOnCheckedListener(OnCheckedListener checkedListener){
        this.mCheckedListener = checkedListener;
    }

    public View getView(){
        return mView;
    }

    public boolean isChecked(){
        // A hidden checkbox always counts as unchecked, whatever state it holds.
        return mChkCheck.getVisibility()== View.VISIBLE?mChkCheck.isChecked():false;
    }

    public void setChecked(boolean checked){
        mChkCheck.setChecked(checked);
    }

    /**
     * Rebinds every field, because a row may be reused for a different entry and stale values must
     * be overwritten.
     */
    public void bindAddressBook(SyAddressBook ab, boolean online, boolean checkable){
        mAddressBook = ab;
        mChkCheck.setVisibility(checkable ? View.VISIBLE:View.GONE);
        // The icon carries this row as its tag, so whoever handles the icon can get back to the
        // row.
        mIcon.setTag(this);
        UiHelper.setIconOnline(ab.getIcon(), mIcon, true);
        String name = ab.getNa();
        // A null name becomes empty text; otherwise surrounding whitespace is trimmed.
        if(name!=null){
            mTvName.setText(name.trim());
        }else{
            mTvName.setText("");
        }
        mTvRole.setText(getRoleName(ab));
        if(online){
            mTvOnline.setText("[当前在线]");
            mTvOnline.setTextColor(mActivity.getResources().getColor(R.color.link_text_color));
        }else{
            mTvOnline.setText("[当前离线]");
            mTvOnline.setTextColor(mActivity.getResources().getColor(R.color.comment_text_color));
        }

        TextView badge = (TextView) mView.findViewById(R.id.addressbook_badge);
        // The badge anchor is hidden on every bind and only the BadgeView draws the marker.
        badge.setVisibility(View.GONE);

        // The BadgeView is made once per row and reused on later binds.
        if (checkNew(ab)) {
            if (mBadgeUnreaded == null) {
                mBadgeUnreaded = new BadgeView(mActivity, badge);
                mBadgeUnreaded.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                mBadgeUnreaded.setBadgeMargins(LocalDisplay.dp2px(2), 0, LocalDisplay.dp2px(5), 0);
            }
            mBadgeUnreaded.setText("1");
        } else if (mBadgeUnreaded != null) {
            mBadgeUnreaded.hide();
        }
    }

    /**
     * True when the entry id appears in the stored unread list; it reads that list again on every
     * call.
     */
    private boolean checkNew(SyAddressBook syAddressBook) {
        boolean flag = false;

        String abId = syAddressBook.getId();
        UnReadAddressBook unReadAddressBook = new UnReadAddressBook();
        List<String> unReadAddressBooks = unReadAddressBook.getUnRead();
        for (int i = 0; i < unReadAddressBooks.size(); i++) {
            if (abId.equals(unReadAddressBooks.get(i))) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * Joins all role names with single spaces, so ["a","b"] gives "a b"; a null or empty list
     * gives "".
     */
    private String getRoleName(SyAddressBook ab){
        String ret = "";
        if(ab.getRo()!=null && ab.getRo().size()>0){
            ret = ab.getRo().get(0);
            for(int i =1;i<ab.getRo().size();i++){
                ret += " " + ab.getRo().get(i);
            }
        }
        return ret;
    }

    public interface OnCheckedListener{
        public void onChecked(AddressBookItemView itemView, SyAddressBook ab, boolean value);
    }
}
