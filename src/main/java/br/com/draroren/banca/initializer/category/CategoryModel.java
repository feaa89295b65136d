/*
 * Launches the shop listing screen for a tapped category, passing the category as a FeaturedItem
 * extra marked as a category-details action with full status. When the platform and the tapped
 * view allow, it also starts a shared-element transition keyed by a freshly generated name that is
 * sent along in the intent.
 */
package br.com.draroren.banca.initializer.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;
import br.com.draroren.banca.authenticated.sections.listing.shopitemlist.ShopListActivity;
import br.com.draroren.contextcategories.CategoryManager;
import br.com.draroren.contextcategories.model.Category;

import java.util.UUID;

/*
 * This class opens the activity that shows a group of items to a specific category.
 */
public class CategoryModel extends CategoryManager {

    @Override
    public void openItem(Context context, Category item, View view, View view1) {
        // A random UUID gives each launch its own transition name, so it is unlikely to clash with
        // names left on other views.
        String transitionName = UUID.randomUUID().toString();
        // setTransitionName exists only from API 21, and a null view means there is no shared
        // element to animate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view != null) {
            view.setTransitionName(transitionName);
        }
        Intent intent = new Intent(context, ShopListActivity.class);
        intent.putExtra("featuredItem", new FeaturedItem(item.getName(), null, null, FEATURED_ACTION_TYPE.CATEGORY_DETAILS.getValue(), item.getImage(), String.valueOf(item.getId()), 0, FEATURED_STATUS.FULL));
        intent.putExtra("transitionName", transitionName);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeBasic();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view != null) {
            try {
                // The cast fails when context is not an Activity; the catch falls back to plain
                // options so the screen still opens, just without the animation.
                options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, new Pair<View, String>(view, view.getTransitionName()));
            } catch (Exception e) {
                options = ActivityOptionsCompat.makeBasic();
            }
        }
        context.startActivity(intent, options.toBundle());
    }
}
