/*
 * Returns a new SimpleTheme for the given context; switching on the constant 0 always takes the
 * single case, so the result is never null.
 */
package app.callshow.helper;

import android.content.Context;

import com.welvelio.callshow.ui.view.callshow.theme.BaseTheme;
import com.welvelio.callshow.ui.view.callshow.theme.SimpleTheme;

public class ThemeFactory {
    public static BaseTheme create(Context context) {
        BaseTheme baseTheme = null;
        switch (0) {
            case 0:
                baseTheme = new SimpleTheme(context);
                break;
        }
        return baseTheme;
    }
}
