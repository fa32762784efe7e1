package pritevo.shraddhachildrenacademy.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import pritevo.shraddhachildrenacademy.R;

/**
 * One cell for each of the school's pages, showing its title.
 */
public class HomeGridAdapter extends ArrayAdapter<String> {
    public HomeGridAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.grid_array));
    }
}
