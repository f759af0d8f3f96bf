// Stand-in for a short-named lambda the original build inlined: names each tab of DetailBottomSheet by its page number.
package android.support.v4.media;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class b_2 implements TabLayoutMediator.TabConfigurationStrategy {

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        tab.setText(String.valueOf(position + 1));
    }
}
