/*
 * Shows the reward after a successful share. It reads the "money" and "serviceMoney" string extras
 * into three lines of text, and its one button closes the screen through AppManager.
 */
package cn.belvitra.agent.module.redbag;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.usage.AppManager;

/**
 * 分享成功返回信息
 */
public class ShareSuccessActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * 金额提示文本
     */
    private TextView money_text1, money_text2, money_text3;

    /**
     * 获取红包金额
     */
    private String money;

    /**
     * 服务费
     */
    private String serviceMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_success);
        setTitle("分享成功");
        initView();
    }

    private void initView() {
        // Both extras are shown exactly as passed. A missing extra appears as the text "null",
        // because string concatenation turns null into that word.
        money = getIntent().getStringExtra("money");
        serviceMoney = getIntent().getStringExtra("serviceMoney");

        money_text1 = (TextView) findViewById(R.id.money_text1);
        money_text2 = (TextView) findViewById(R.id.money_text2);
        money_text3 = (TextView) findViewById(R.id.money_text3);

        // The amount is the raw extra with a currency sign in front; no formatting or rounding is
        // applied.
        money_text1.setText("￥ " + money);
        money_text2.setText("恭喜你，分享成功，获得" + money + "元现金! ");
        money_text3.setText("扣除" + serviceMoney + "元平台服务费后进入钱包");
        onClick();
    }

    private void onClick() {
        findViewById(R.id.button_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                AppManager.getInstance().finishActivity(this);
                break;
        }
    }
}
