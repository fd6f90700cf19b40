/*
 * Builds a detail section as a stack of label rows. The constructor inflates a layout and finds
 * the section number, title and row container. Each bind method clears that container and refills
 * it in a fixed order: party groups, the 认筹信息 block, per-entry groups, a divider and spacer,
 * payment totals, per-payment groups, and a closing divider. The no-argument bind fills every row
 * from string literals. The SyEditRcVm bind reads the record, putting empty text or one blank
 * group where a value or list is missing.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyEditRcVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.xbui.util.UtilChen;

/*
意向金部分的详情视图
* */
public class XbJYYiXiangJinView {
    /**
     * Root of the inflated layout that getView() returns; built once in the constructor and reused
     * by every bind call.
     */
    private View mView;
    protected Activity mActivity;
    /**
     * Container that receives all generated rows; both bind methods clear it before appending, so
     * it only ever holds the rows of the latest bind.
     */
    private LinearLayout mContentHolder;
    /**
     * Not assigned or read by any method in this class.
     */
    private SyDemandDetail mDemand;
    private TextView tvBiaoHao;
    private TextView tvBiaoTi;
    private ImageView imgShow;

    /**
     * Inflates the layout and caches its child views, so a bind method can run right after
     * construction. The activity is kept because every row and divider created later needs it as a
     * context.
     */
    public XbJYYiXiangJinView(Activity act){

        mActivity=act;
        // Inflating with a null parent means the root's layout attributes from XML are not applied
        // here; the caller supplies parameters when it attaches getView() to a parent.
        mView= LayoutInflater.from(act).inflate(R.layout.xb_shenpi_details_item1,null);
        // These casts require the layout to hold views of these exact types under these ids. A
        // missing id would give null and fail on first use in a bind method.
        mContentHolder= (LinearLayout)mView.findViewById(R.id.ll_tuijian_biaoti);
        tvBiaoHao=(TextView)mView.findViewById(R.id.tv_tuijian_biaohao);
        tvBiaoTi=(TextView)mView.findViewById(R.id.tv_tuijian_biaoti);
        imgShow=(ImageView)mView.findViewById(R.id.im_tuijian_show);
    }

    /**
     * Returns the same root on every call. Rows added by a later bind appear in the view the
     * caller already attached, with no new view needed.
     */
    public View getView(){
        return mView;
    }

    /**
     * Fills the section entirely from literal text, with no data source. Unlike the SyEditRcVm
     * variant, it begins with a seller group, uses Chinese numerals in group headings, and ends
     * with a one-text row built with type 3 before the last divider.
     */
    public void bindSaleDemand(){

        // The section number and title are set before the rows; the SyEditRcVm variant sets the
        // same pair.
        tvBiaoHao.setText("2");
        tvBiaoTi.setText("认筹信息");

        // Clearing first makes repeated calls replace the rows instead of appending a second copy
        // below the first.
        mContentHolder.removeAllViews();

        // In this file, rows built with type 2 always take a single text and mark the start of a
        // group; the type-1 rows after them take a label and a value.
        XbLineModelView1 v1=new XbLineModelView1(mActivity,2);
        v1.bindContent("卖方一");
        mContentHolder.addView(v1.getView());

        XbLineModelView1 v11=new XbLineModelView1(mActivity,1);
        v11.bindContent("卖方姓名","涂山红红");
        mContentHolder.addView(v11.getView());

        XbLineModelView1 v12=new XbLineModelView1(mActivity,1);
        v12.bindContent("证件类型","身份证");
        mContentHolder.addView(v12.getView());

        XbLineModelView1 v13=new XbLineModelView1(mActivity,1);
        v13.bindContent("身份证号","123456789987654321");
        mContentHolder.addView(v13.getView());

        XbLineModelView1 v14=new XbLineModelView1(mActivity,1);
        v14.bindContent("联系电话","13222222220");
        mContentHolder.addView(v14.getView());

        XbLineModelView1 v15=new XbLineModelView1(mActivity,1);
        v15.bindContent("联系地址","一个地址吧");
        mContentHolder.addView(v15.getView());


        // Second group: the same five label/value rows as the seller group above, in the same
        // order.
        XbLineModelView1 v16=new XbLineModelView1(mActivity,2);
        v16.bindContent("买方一");
        mContentHolder.addView(v16.getView());

        XbLineModelView1 v17=new XbLineModelView1(mActivity,1);
        v17.bindContent("买方姓名","涂山雅雅");
        mContentHolder.addView(v17.getView());

        XbLineModelView1 v18=new XbLineModelView1(mActivity,1);
        v18.bindContent("证件类型","身份证");
        mContentHolder.addView(v18.getView());

        XbLineModelView1 v19=new XbLineModelView1(mActivity,1);
        v19.bindContent("身份证号","123456789987654321");
        mContentHolder.addView(v19.getView());

        XbLineModelView1 v110=new XbLineModelView1(mActivity,1);
        v110.bindContent("联系电话","13222222220");
        mContentHolder.addView(v110.getView());

        XbLineModelView1 v111=new XbLineModelView1(mActivity,1);
        v111.bindContent("联系地址","一个地址吧");
        mContentHolder.addView(v111.getView());




        // Starts the 认筹信息 block. Its eight label/value rows are the same labels the record-driven
        // bind fills from SyEditRcVm getters.
        XbLineModelView1 v2=new XbLineModelView1(mActivity,2);
        v2.bindContent("认筹信息");
        mContentHolder.addView(v2.getView());

        XbLineModelView1 v21=new XbLineModelView1(mActivity,1);
        v21.bindContent("房号","华发悦府1栋1单元1001房");
        mContentHolder.addView(v21.getView());

        XbLineModelView1 v22=new XbLineModelView1(mActivity,1);
        v22.bindContent("预约人","荷花");
        mContentHolder.addView(v22.getView());

        XbLineModelView1 v23=new XbLineModelView1(mActivity,1);
        v23.bindContent("房间排号","2");
        mContentHolder.addView(v23.getView());

        XbLineModelView1 v24=new XbLineModelView1(mActivity,1);
        v24.bindContent("应收预约金","100万元");
        mContentHolder.addView(v24.getView());

        XbLineModelView1 v25=new XbLineModelView1(mActivity,1);
        v25.bindContent("预约排号","2");
        mContentHolder.addView(v25.getView());

        XbLineModelView1 v26=new XbLineModelView1(mActivity,1);
        v26.bindContent("实际排号","2");
        mContentHolder.addView(v26.getView());

        XbLineModelView1 v27=new XbLineModelView1(mActivity,1);
        v27.bindContent("预约日期","2018-06-06");
        mContentHolder.addView(v27.getView());

        XbLineModelView1 v28=new XbLineModelView1(mActivity,1);
        v28.bindContent("失效日期","2018-08-03");
        mContentHolder.addView(v28.getView());


        // Two room-entry groups follow, each with five rows. They match the per-item layout that
        // the record-driven bind repeats for each element of getSam().
        XbLineModelView1 v29=new XbLineModelView1(mActivity,2);
        v29.bindContent("房间排号一");
        mContentHolder.addView(v29.getView());

        XbLineModelView1 v210=new XbLineModelView1(mActivity,1);
        v210.bindContent("房间排号","2");
        mContentHolder.addView(v210.getView());

        XbLineModelView1 v211=new XbLineModelView1(mActivity,1);
        v211.bindContent("客户","222222222222222222");
        mContentHolder.addView(v211.getView());

        XbLineModelView1 v212=new XbLineModelView1(mActivity,1);
        v212.bindContent("预约日期","2018-05-06");
        mContentHolder.addView(v212.getView());

        XbLineModelView1 v213=new XbLineModelView1(mActivity,1);
        v213.bindContent("失效日期","2018-08-05");
        mContentHolder.addView(v213.getView());

        XbLineModelView1 v214=new XbLineModelView1(mActivity,1);
        v214.bindContent("售楼员","黄莲");
        mContentHolder.addView(v214.getView());


        XbLineModelView1 v215=new XbLineModelView1(mActivity,2);
        v215.bindContent("房间排号二");
        mContentHolder.addView(v215.getView());

        XbLineModelView1 v216=new XbLineModelView1(mActivity,1);
        v216.bindContent("房间排号","2");
        mContentHolder.addView(v216.getView());

        XbLineModelView1 v217=new XbLineModelView1(mActivity,1);
        v217.bindContent("客户","222222222222222222");
        mContentHolder.addView(v217.getView());

        XbLineModelView1 v218=new XbLineModelView1(mActivity,1);
        v218.bindContent("预约日期","2018-05-06");
        mContentHolder.addView(v218.getView());

        XbLineModelView1 v219=new XbLineModelView1(mActivity,1);
        v219.bindContent("失效日期","2018-08-05");
        mContentHolder.addView(v219.getView());

        XbLineModelView1 v220=new XbLineModelView1(mActivity,1);
        v220.bindContent("售楼员","黄莲");
        mContentHolder.addView(v220.getView());


        //间隔分隔线
        View v3=new View(mActivity);
        // A 1dp grey line ends the party and entry part of the section.
        v3.setBackgroundColor(Color.parseColor("#999999"));
        // Width -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the line spans the container; the
        // height is converted from dp to pixels so its thickness is the same across screen
        // densities.
        mContentHolder.addView(v3,-1, LocalDisplay.dp2px(1f));
        View v31=new View(mActivity);
        // Colour "#00000000" has alpha 0, so this 10dp view adds blank spacing rather than a
        // visible band.
        v31.setBackgroundColor(Color.parseColor("#00000000"));
        mContentHolder.addView(v31,-1, LocalDisplay.dp2px(10f));


        // The payment part begins with a heading and three totals rows, each given a colour
        // resource through yanse after its text is bound.
        XbLineModelView1 v4=new XbLineModelView1(mActivity,2);
        v4.bindContent("款项流水");
        mContentHolder.addView(v4.getView());

        XbLineModelView1 v41=new XbLineModelView1(mActivity,1);
        v41.bindContent("合计收入","70000元");
        // The customer1 and customer2 colour resources alternate here: income and the net total
        // use customer1, expenses use customer2. The record-driven bind uses the same pairing.
        v41.yanse(R.color.customer1);
        mContentHolder.addView(v41.getView());

        XbLineModelView1 v42=new XbLineModelView1(mActivity,1);
        v42.bindContent("合计支出","20000元");
        v42.yanse(R.color.customer2);
        mContentHolder.addView(v42.getView());

        XbLineModelView1 v43=new XbLineModelView1(mActivity,1);
        v43.bindContent("合计款项","50000元");
        v43.yanse(R.color.customer1);
        mContentHolder.addView(v43.getView());


        XbLineModelView1 v44=new XbLineModelView1(mActivity,2);
        v44.bindContent("款项一");
        mContentHolder.addView(v44.getView());

        XbLineModelView1 v45=new XbLineModelView1(mActivity,1);
        v45.bindContent("款项类型","保证金往来");
        mContentHolder.addView(v45.getView());

        XbLineModelView1 v46=new XbLineModelView1(mActivity,1);
        v46.bindContent("收/支","收入");
        mContentHolder.addView(v46.getView());

        XbLineModelView1 v47=new XbLineModelView1(mActivity,1);
        v47.bindContent("应收金额","20000元");
        mContentHolder.addView(v47.getView());

        XbLineModelView1 v48=new XbLineModelView1(mActivity,1);
        v48.bindContent("实收金额","2000元");
        mContentHolder.addView(v48.getView());

        // The only row in this file built with type 3; it takes a single text and has no
        // counterpart in the record-driven bind.
        XbLineModelView1 v49=new XbLineModelView1(mActivity,3);
        v49.bindContent("查看实收明细");
        mContentHolder.addView(v49.getView());

        // The closing divider uses the same grey and 1dp height as the first one, so the section
        // ends with a line before any content a parent places below it.
        View v5=new View(mActivity);
        v5.setBackgroundColor(Color.parseColor("#999999"));
        mContentHolder.addView(v5,-1, LocalDisplay.dp2px(1f));








    }
    /**
     * Builds the same sequence from a record. Each optional list (getBuyer, getSam, getPays) gives
     * one group per element; a null or empty list gives one group with blank values, so every
     * subsection still shows its labels.
     */
    public void bindSaleDemand(SyEditRcVm Rc) {
        tvBiaoHao.setText("2");
        tvBiaoTi.setText("认筹信息");
        // With a null record the method returns after setting only number and title. Rows from any
        // earlier bind stay in the container.
        if(Rc==null)
            return;
        if(Rc.getBuyer()!=null&&Rc.getBuyer().size()<0)
            return;
        // Cleared only after the null check, so a valid record always replaces the previous rows
        // completely.
        mContentHolder.removeAllViews();

        // One buyer group per element. Example: a two-element list gives headings 买方1 and 买方2 (i+1
        // makes numbering start at 1), each followed by five rows.
        if(Rc.getBuyer()!=null&&Rc.getBuyer().size()>0){
            for(int i=0;i<Rc.getBuyer().size();i++){
                XbLineModelView1 v1 = new XbLineModelView1(mActivity, 2);
                v1.bindContent("买方"+(i+1));
                mContentHolder.addView(v1.getView());

                XbLineModelView1 v11 = new XbLineModelView1(mActivity, 1);
                // A null field is replaced by an empty string, so the value cell shows nothing
                // rather than the text "null". The same guard is used on the other buyer fields
                // and the 认筹信息 fields.
                v11.bindContent("买方姓名", Rc.getBuyer().get(i).getPna()==null?"":Rc.getBuyer().get(i).getPna());
                mContentHolder.addView(v11.getView());

                XbLineModelView1 v12 = new XbLineModelView1(mActivity, 1);
                // The document type is a literal here and in the fallback branch; no buyer field
                // is read for it.
                v12.bindContent("证件类型", "身份证");
                mContentHolder.addView(v12.getView());

                XbLineModelView1 v13 = new XbLineModelView1(mActivity, 1);
                v13.bindContent("身份证号", Rc.getBuyer().get(i).getIcd()==null?"":Rc.getBuyer().get(i).getIcd());
                mContentHolder.addView(v13.getView());

                XbLineModelView1 v14 = new XbLineModelView1(mActivity, 1);
                v14.bindContent("联系电话", Rc.getBuyer().get(i).getTel()==null?"":Rc.getBuyer().get(i).getTel());
                mContentHolder.addView(v14.getView());

                XbLineModelView1 v15 = new XbLineModelView1(mActivity, 1);
                v15.bindContent("联系地址", Rc.getBuyer().get(i).getAdr()==null?"":Rc.getBuyer().get(i).getAdr());
                mContentHolder.addView(v15.getView());
            }
        }else {
            // Fallback group for a null or empty buyer list, with the same labels and empty
            // values.
            XbLineModelView1 v1 = new XbLineModelView1(mActivity, 2);
            v1.bindContent("买方1");
            mContentHolder.addView(v1.getView());

            XbLineModelView1 v11 = new XbLineModelView1(mActivity, 1);
            v11.bindContent("买方姓名", "");
            mContentHolder.addView(v11.getView());

            XbLineModelView1 v12 = new XbLineModelView1(mActivity, 1);
            v12.bindContent("证件类型", "身份证");
            mContentHolder.addView(v12.getView());

            XbLineModelView1 v13 = new XbLineModelView1(mActivity, 1);
            v13.bindContent("身份证号", "");
            mContentHolder.addView(v13.getView());

            XbLineModelView1 v14 = new XbLineModelView1(mActivity, 1);
            v14.bindContent("联系电话", "");
            mContentHolder.addView(v14.getView());

            XbLineModelView1 v15 = new XbLineModelView1(mActivity, 1);
            v15.bindContent("联系地址", "");
            mContentHolder.addView(v15.getView());
        }

        // The 认筹信息 block is written even when every getter returns null; each row then shows an
        // empty value.
        XbLineModelView1 v2 = new XbLineModelView1(mActivity, 2);
        v2.bindContent("认筹信息");
        mContentHolder.addView(v2.getView());


        XbLineModelView1 v21 = new XbLineModelView1(mActivity, 1);
        v21.bindContent("房号",Rc.getRn()==null?"":Rc.getRn());
        mContentHolder.addView(v21.getView());

        XbLineModelView1 v22 = new XbLineModelView1(mActivity, 1);
        v22.bindContent("预约人", Rc.getYyp()==null?"":Rc.getYyp());
        mContentHolder.addView(v22.getView());

        XbLineModelView1 v23 = new XbLineModelView1(mActivity, 1);
        // The ternary binds looser than "+", so a non-null value is turned into text by
        // concatenation and a null one becomes "". The getters below follow the same pattern.
        v23.bindContent("房间排号", Rc.getRs()==null?"":Rc.getRs()+"");
        mContentHolder.addView(v23.getView());

        XbLineModelView1 v24 = new XbLineModelView1(mActivity, 1);
        // A unit suffix is appended only when the value exists. Example: a value of 100 shows
        // "100万元", while null shows an empty cell with no suffix.
        v24.bindContent("应收预约金", Rc.getYm()==null?"":Rc.getYm()+"万元");
        mContentHolder.addView(v24.getView());

        XbLineModelView1 v25 = new XbLineModelView1(mActivity, 1);
        v25.bindContent("预约排号", Rc.getYs()==null?"":Rc.getYs()+"");
        mContentHolder.addView(v25.getView());

        XbLineModelView1 v26 = new XbLineModelView1(mActivity, 1);
        v26.bindContent("实际排号", Rc.getAs()==null?"":Rc.getAs()+"");
        mContentHolder.addView(v26.getView());

        XbLineModelView1 v27 = new XbLineModelView1(mActivity, 1);
        v27.bindContent("预约日期", Rc.getRtm()==null?"":Rc.getRtm()+"");
        mContentHolder.addView(v27.getView());

        XbLineModelView1 v28 = new XbLineModelView1(mActivity, 1);
        v28.bindContent("失效日期",Rc.getItm()==null?"":Rc.getItm()+"");
        mContentHolder.addView(v28.getView());

        // One entry group per element of getSam(), numbered from 1 with digits. The empty-list
        // fallback below uses the heading 房间排号一.
        if(Rc.getSam()!=null&&Rc.getSam().size()>0){
            for(int i=0;i<Rc.getSam().size();i++){
                XbLineModelView1 v29 = new XbLineModelView1(mActivity, 2);
                v29.bindContent("房间排号"+(i+1));
                mContentHolder.addView(v29.getView());

                XbLineModelView1 v210 = new XbLineModelView1(mActivity, 1);
                // Concatenating with "" turns the value into text, whatever its type.
                v210.bindContent("房间排号", Rc.getSam().get(i).getRsn()+"");
                mContentHolder.addView(v210.getView());

                XbLineModelView1 v211 = new XbLineModelView1(mActivity, 1);
                v211.bindContent("客户", Rc.getSam().get(i).getCna());
                mContentHolder.addView(v211.getView());

                XbLineModelView1 v212 = new XbLineModelView1(mActivity, 1);
                v212.bindContent("预约日期",Rc.getSam().get(i).getOt());
                mContentHolder.addView(v212.getView());

                XbLineModelView1 v213 = new XbLineModelView1(mActivity, 1);
                v213.bindContent("失效日期", Rc.getSam().get(i).getIt());
                mContentHolder.addView(v213.getView());

                XbLineModelView1 v214 = new XbLineModelView1(mActivity, 1);
                v214.bindContent("售楼员", Rc.getSam().get(i).getSna());
                mContentHolder.addView(v214.getView());

            }
        }else {
            // Fallback group for a null or empty getSam() list: five labelled rows with empty
            // values.
            XbLineModelView1 v29 = new XbLineModelView1(mActivity, 2);
            v29.bindContent("房间排号一");
            mContentHolder.addView(v29.getView());

            XbLineModelView1 v210 = new XbLineModelView1(mActivity, 1);
            v210.bindContent("房间排号", "");
            mContentHolder.addView(v210.getView());

            XbLineModelView1 v211 = new XbLineModelView1(mActivity, 1);
            v211.bindContent("客户", "");
            mContentHolder.addView(v211.getView());

            XbLineModelView1 v212 = new XbLineModelView1(mActivity, 1);
            v212.bindContent("预约日期", "");
            mContentHolder.addView(v212.getView());

            XbLineModelView1 v213 = new XbLineModelView1(mActivity, 1);
            v213.bindContent("失效日期", "");
            mContentHolder.addView(v213.getView());

            XbLineModelView1 v214 = new XbLineModelView1(mActivity, 1);
            v214.bindContent("售楼员", "");
            mContentHolder.addView(v214.getView());
        }



        //间隔分隔线
        View v3=new View(mActivity);
        v3.setBackgroundColor(Color.parseColor("#999999"));
        mContentHolder.addView(v3,-1, LocalDisplay.dp2px(1f));
        // Transparent 10dp spacer after the grey line, as in the no-argument bind.
        View v31=new View(mActivity);
        v31.setBackgroundColor(Color.parseColor("#00000000"));
        mContentHolder.addView(v31,-1, LocalDisplay.dp2px(10f));

        XbLineModelView1 v4 = new XbLineModelView1(mActivity, 2);
        v4.bindContent("款项流水");
        mContentHolder.addView(v4.getView());

        XbLineModelView1 v41 = new XbLineModelView1(mActivity, 1);
        // Both getPtol() and the field itself must be non-null before the "元" suffix is added;
        // otherwise the row is empty. Example: getSsl() of 70000 shows "70000元".
        v41.bindContent("合计收入", Rc.getPtol()!=null&&Rc.getPtol().getSsl()!=null?Rc.getPtol().getSsl()+"元":"");
        v41.yanse(R.color.customer1);
        mContentHolder.addView(v41.getView());

        XbLineModelView1 v42 = new XbLineModelView1(mActivity, 1);
        v42.bindContent("合计支出", Rc.getPtol()!=null&&Rc.getPtol().getSzc()!=null?Rc.getPtol().getSzc()+"元":"");
        v42.yanse(R.color.customer2);
        mContentHolder.addView(v42.getView());

        XbLineModelView1 v43 = new XbLineModelView1(mActivity, 1);
        v43.bindContent("合计款项",Rc.getPtol()!=null&&Rc.getPtol().getStol()!=null?Rc.getPtol().getStol()+"元":"");
        v43.yanse(R.color.customer1);
        mContentHolder.addView(v43.getView());

        // One payment group per element of getPays(), numbered from 1, each with four rows. This
        // variant has no final one-text row after the groups.
        if(Rc.getPays()!=null&&Rc.getPays().size()>0){
            for(int i=0;i<Rc.getPays().size();i++){
                XbLineModelView1 v44 = new XbLineModelView1(mActivity, 2);
                v44.bindContent("款项"+(i+1));
                mContentHolder.addView(v44.getView());

                XbLineModelView1 v45 = new XbLineModelView1(mActivity, 1);
                // The payment's getPt() value is passed with SyConstDict.KuanXiangSearchListHeads
                // to UtilChen.getDictListNum. The result is used as an index into that same list,
                // and the entry found there supplies the shown text through getValue().
                v45.bindContent("款项类型",SyConstDict.KuanXiangSearchListHeads.get(UtilChen.getDictListNum(SyConstDict.KuanXiangSearchListHeads,Rc.getPays().get(i).getPt())).getValue());
                mContentHolder.addView(v45.getView());

                XbLineModelView1 v46 = new XbLineModelView1(mActivity, 1);
                // Only a getSzt() of 0 shows 收入; any other value shows 支出. Example: 1 shows 支出.
                v46.bindContent("收/支", Rc.getPays().get(i).getSzt()==0?"收入":"支出");
                mContentHolder.addView(v46.getView());

                XbLineModelView1 v47 = new XbLineModelView1(mActivity, 1);
                // The amount is shown as plain concatenated text with no "元" suffix, unlike the
                // totals rows above.
                v47.bindContent("应收金额", Rc.getPays().get(i).getPay()+"");
                mContentHolder.addView(v47.getView());

                XbLineModelView1 v48 = new XbLineModelView1(mActivity, 1);
                v48.bindContent("实收金额", Rc.getPays().get(i).getAmt()+"");
                mContentHolder.addView(v48.getView());

            }
        }else {
            // Fallback payment group for a null or empty getPays() list, with four labelled rows
            // and empty values.
            XbLineModelView1 v44 = new XbLineModelView1(mActivity, 2);
            v44.bindContent("款项一");
            mContentHolder.addView(v44.getView());

            XbLineModelView1 v45 = new XbLineModelView1(mActivity, 1);
            v45.bindContent("款项类型","");
            mContentHolder.addView(v45.getView());

            XbLineModelView1 v46 = new XbLineModelView1(mActivity, 1);
            v46.bindContent("收/支","");
            mContentHolder.addView(v46.getView());

            XbLineModelView1 v47 = new XbLineModelView1(mActivity, 1);
            v47.bindContent("应收金额","");
            mContentHolder.addView(v47.getView());

            XbLineModelView1 v48 = new XbLineModelView1(mActivity, 1);
            v48.bindContent("实收金额","");
            mContentHolder.addView(v48.getView());
        }


        //间隔分隔线
        View v5=new View(mActivity);
        // Closing grey divider, the same as the last row added by the no-argument bind.
        v5.setBackgroundColor(Color.parseColor("#999999"));
        mContentHolder.addView(v5,-1, LocalDisplay.dp2px(1f));
    }
}
