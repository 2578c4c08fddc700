/*
 * Shows the available display styles on a wheel, preselects the current one, and on save passes
 * the chosen style id to the main activity and closes. The wheel's items come from a string-array
 * resource, each paired with an id in the order 0 to 4. The field selectedStyle holds the chosen
 * wheel index and is shared by three listeners. A change event sets it directly unless a drag is
 * in progress; if a drag is in progress, it is set once the drag ends. The save button reads it as
 * a position in styleItems.
 */
package gnnt.MEBS.QuotationF.Activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.view.Wheel.AbstractWheelAdapter;
import gnnt.MEBS.QuotationF.view.Wheel.OnWheelChangedListener;
import gnnt.MEBS.QuotationF.view.Wheel.OnWheelScrollListener;
import gnnt.MEBS.QuotationF.view.Wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：设置样式活动
 *
 */
public class SetStyleActivity extends BaseActivity
{
    /** 是否正在滚动 */
    private boolean isScrolling = false;
    /** 样式滚轴 */
    private WheelView styleWheel;
    /** 保存按钮 */
    private Button saveButton;
    /** 取消 */
    private Button cancelButton;

    /** 所有样式列表 */
    private List<StyleItem> styleItems = new ArrayList<StyleItem>();
    /** 当前选择的样式索引 */
    private int selectedStyle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.q_activity_setstyle_dialog);

        // bindViews must run first, because initStyles sets the adapter and current item on
        // styleWheel, and only bindViews assigns that field.
        bindViews();
        initStyles();
    }

    /**
     * 绑定指定的控件
     */
    private void bindViews()
    {
        saveButton = (Button) findViewById(ResourceIds.Id.btnSaveStyle);
        cancelButton = (Button) findViewById(ResourceIds.Id.btnCancelSetStyle);
        styleWheel = (WheelView) findViewById(ResourceIds.Id.setstyle);

        styleWheel.addChangingListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue)
            {
                // Changes that arrive while the wheel is still being dragged are ignored here; the
                // final position is taken in onScrollingFinished instead.
                if (!isScrolling)
                    selectedStyle = newValue;
            }
        });

        styleWheel.addScrollingListener(new OnWheelScrollListener()
        {
            @Override
            public void onScrollingStarted(WheelView wheel)
            {
                isScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel)
            {
                isScrolling = false;
                // Reads the item the wheel settled on, so the selection matches where the drag
                // stopped rather than the last change seen mid-drag.
                selectedStyle = styleWheel.getCurrentItem();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // selectedStyle is a wheel position used as an index into styleItems, and the
                // item's styleId is what gets applied, not the position itself.
                StyleItem styleItem = styleItems.get(selectedStyle);
                QuotationManager.getInstance().getMainActivity().setStyle(styleItem.styleId);
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });
    }


    /**
     * 初始化所有样式列表并绑定到滚轴
     */
    private void initStyles()
    {
        String[] styleName = getResources().getStringArray(ResourceIds.Integer.setstyledialog_name_array);
        // Names beyond the fifth get no item, and ids with no matching name go unused; for
        // example, 7 names yield items for the first 5 only, and 3 names use ids 0 to 2.
        int[] styleId = {0,1,2,3,4};
        for(int i=0;i<styleName.length;i++){
            if(i<styleId.length){
                StyleItem item=new StyleItem(styleId[i],styleName[i]);
                styleItems.add(item);
            }
        }
        StyleAdapter adapter=new StyleAdapter(this, styleItems);
        adapter.setTextSize(15);
        styleWheel.setViewAdapter(adapter);
        // The current style id is used directly as a wheel position; this lines up because ids 0
        // to 4 were added in list order starting at position 0.
        int item= QuotationManager.getInstance().getRhColor().styleId;
        styleWheel.setCurrentItem(item);
    }

    /**
     * 类描述：样式适配器
     *
     */
    public class StyleAdapter extends AbstractWheelAdapter
    {
        // Items
        private List<StyleItem> items;

        /**
         * Constructor
         * @param context   the current context
         * @param items     the items
         */
        public StyleAdapter(Context context, List<StyleItem> items)
        {
            super(context);
            // Stores the same list object the activity filled, so the adapter sees exactly the
            // items built in initStyles.
            this.items = items;
        }

        @Override
        public CharSequence getItemText(int index)
        {
            // An index outside the list gives null instead of throwing.
            if (index>=0 && index<items.size())
            {
                StyleItem item = items.get(index);
                return item.getStyleName();
            }
            return null;
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }
    }


    /**
     * 样式内单项成员的封装
     */
    public class StyleItem
    {
        private int styleId;
        private String styleName;

        public StyleItem(int id, String name)
        {
            styleId = id;
            styleName = name;
        }

        public int getStyleId()
        {
            return styleId;
        }

        public String getStyleName()
        {
            return styleName;
        }
    }
}
