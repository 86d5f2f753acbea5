/*
 * Lets the user edit a name: the "accname" extra fills the field, the right bar button sends the
 * text back, and the left one leaves with nothing.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

public class EditnameActivity extends Activity implements NavigationBar.NavigationBarListener {

    private NavigationBar navigationBar;
    private EditText edtext;
    private Intent intent;
    private  String accname;
    public String ednames;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editname);
        ini();
    }

    private void ini() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        // The launching intent is kept and reused as the result intent.
        intent = getIntent();
        accname = intent.getStringExtra("accname");
        edtext = (EditText) findViewById(R.id.ednames);
        edtext.setText(accname);


    }

    @Override
    public void navigationLeft() {
        // Finishing without setResult gives the caller RESULT_CANCELED.
        finish();
    }

    @Override
    public void navigationRight() {
        // The caller must check for result code 1004 and read the new text under "edname".
        intent.putExtra("edname", edtext.getText().toString());
        setResult(1004, intent);
        finish();
    }
}
