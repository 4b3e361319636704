/*
 * Checks that apply() reads the model through getModel() and hands it to the editor once. The
 * anonymous subclass plants a recording editor in the protected editor field from an instance
 * initializer.
 */
package app.ui.config;

import static org.junit.Assert.assertEquals;

import app.ui.core.widget.base.model.ConfigModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ConfigurableViewTest {
    @Test
    public void applyPushesModelIntoEditor() {
        ConfigModel model = new ConfigModel() {
        };
        List<ConfigModel> set = new ArrayList<>();
        ConfigurableView view = new ConfigurableView() {
            {
                editor = (ConfigEditor) set::add;
            }

            @Override
            protected ConfigModel getModel() {
                return model;
            }
        };
        view.apply();
        assertEquals(List.of(model), set);
    }
}
