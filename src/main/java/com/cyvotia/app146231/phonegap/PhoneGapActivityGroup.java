/*
 * Embeds PhoneGapActivity in this activity group and uses the child's window as this group's
 * content, so the child can be shown as a tab's content.
 */
package com.cyvotia.app146231.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Hosts PhoneGapActivity so it can be shown as the content of a tab.
 *
 */
public class PhoneGapActivityGroup extends ActivityGroup 
{
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
            super.onCreate(savedInstanceState);

            Intent intent = new Intent(this, PhoneGapActivity.class);
            // Forwards every extra of this group's intent to the child unchanged.
            intent.putExtras(getIntent().getExtras());

            // The child is started under the fixed id "PhoneGapActivity" in this group's local
            // activity manager, and its decor view becomes this group's whole content.
            View view = getLocalActivityManager().startActivity("PhoneGapActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
            setContentView(view);
    }
}
