/*
 * Second step of the forgotten-password flow: a PayEditorView collects the new withdrawal
 * password, and on submit the password is handed to WithdrawCashPasswordForget3Activity for
 * confirmation.
 */
package cn.belvitra.agent.module.wallet;

import android.content.Intent;
import android.os.Bundle;

import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.wallet.view.PayEditorView;

/**
 * <br>
 * 类描述: 忘记密码，输入新提现密码<br>
 */
public class WithdrawCashPasswordForget2Activity extends BaseFragmentActivity implements PayEditorView.IPayListener{
    
    private PayEditorView payEditorView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payEditorView = new PayEditorView(this);
        setContentView(payEditorView);
        // Registering this activity as the listener routes the editor's submit event to
        // onPayEdiSubmit.
        payEditorView.setIPayListener(this);
        setTitle("忘记提现密码");
        payEditorView.setHintText("请输入新提现密码");
    }

    @Override
    public void onPayEdiSubmit() {
        Intent intent = new Intent(this,WithdrawCashPasswordForget3Activity.class);
        // The key alltext must match the one Forget3 reads when it compares the two entries.
        intent.putExtra("alltext", payEditorView.getAllText());
        startActivity(intent);
        // This screen is not finished, so it stays on the stack with an empty editor; Forget3
        // closes it once the new password is saved.
        payEditorView.clearText();
    }
    
}
