package connected.healthcare.chief.foodfragments;

import DorleLin.Food;
import DorleLin.FoodHistory;
import DorleLin.FoodList;

import SqLite.DbHelper_Food;

import WebService.OnMassageRecievedListener;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import connected.healthcare.chief.R;

import dialog.Dialog_SeekBar_Food;

import java.util.ArrayList;
import java.util.List;

import shared.MyApplication;
import shared.SharedFunc;

/**
 * Food detail list, opened with the food chosen in the food picker ("foodname", "itemid"). It
 * lists the foods of the catalogue with their energy, and the search box, which starts with the
 * chosen food, narrows the list. Tapping a food opens the portion and meal dialog, and a saved
 * record leads back to the food chart.
 */
public class FragmentFoodDetailList extends Fragment {

    TextView foodCategoryText;
    EditText inputSearch;
    ListView foodListView;

    FoodsDetailListAdapter foodsDetailListAdapter;
    /**
     * The whole catalogue; the adapter keeps its own filtered copy.
     */
    ArrayList<FoodList> foodInfoList = new ArrayList<FoodList>();
    List<Food> foods;

    String foodName = "";
    int itemID = 0;

    public FragmentFoodDetailList() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_food_detail_list, container, false);
        getActivity().setTitle("Food Intake");

        if (getArguments() != null) {
            foodName = getArguments().getString("foodname", "");
            itemID = getArguments().getInt("itemid", 0);
        }

        foodCategoryText = (TextView) rootView.findViewById(R.id.foodCategory);
        inputSearch = (EditText) rootView.findViewById(R.id.inputSearch);
        foodListView = (ListView) rootView.findViewById(R.id.listFood);

        foodCategoryText.setText(foodName);
        foodCategoryText.setTextColor(getResources().getColor(MyApplication.GetFoodColor(1)));

        // The catalogue's foods, turned into the nutrient rows the adapter shows.
        foods = DbHelper_Food.getInstance(getActivity()).getAllData("item='food'");
        for (Food food : foods) {
            FoodList foodList = new FoodList();
            foodList.setFoodID(food.getFoodID());
            foodList.setFoodEnglishName(food.getFoodName());
            foodList.setFoodMalayName("");
            foodList.setFoodgroup(food.getFoodName());
            foodList.setEnergy(food.getFoodCalorie());
            foodList.setCho(food.getFoodCarbo());
            foodList.setProtien(food.getFoodProtein());
            foodList.setFat(food.getFoodFat());
            foodInfoList.add(foodList);
        }

        foodsDetailListAdapter = new FoodsDetailListAdapter(getActivity(), foodInfoList);
        foodListView.setAdapter(foodsDetailListAdapter);

        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                foodsDetailListAdapter.filter(s.toString(), foodInfoList);
            }
        });
        // The list starts narrowed to the food chosen in the picker.
        inputSearch.setText(foodName);

        foodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's own list is the filtered one the rows are drawn from.
                FoodList foodList = foodsDetailListAdapter.getFoodBasicInfoList().get(position);

                final FoodHistory foodHistory = new FoodHistory();
                foodHistory.setFoodID(foodList.getFoodID());
                foodHistory.setFoodCategoryID(itemID);
                foodHistory.setFoodName(foodList.getFoodEnglishName());
                foodHistory.setFileName(GetFileName(foodList.getFoodID()));
                foodHistory.setFoodCalorie(foodList.getEnergy());
                foodHistory.setFoodCarbo(foodList.getCho());
                foodHistory.setFoodProtein(foodList.getProtien());
                foodHistory.setFoodFat(foodList.getFat());

                Dialog_SeekBar_Food newFragment = new Dialog_SeekBar_Food();
                newFragment.DialogCaption = foodList.getFoodEnglishName();
                newFragment.ItemID = foodList.getFoodID();
                newFragment.SetDescription("Specify The Portion and The Meal");
                newFragment.setFoodList(foodList);
                newFragment.setFoodHistoryData(foodHistory);
                newFragment.show(getFragmentManager(), "dialog");

                newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener() {
                    @Override
                    public void onMassageRecieved(String msg) {
                        SharedFunc.hideKeyboard(getActivity());
                        // Save stamps the record with its date before it is stored, so a record
                        // with a date was saved; a cancelled dialog leaves the list on screen.
                        if (!"".equals(foodHistory.getFoodDateTime())) {
                            if (!MyApplication.fragmentStack.isEmpty() && "foodlist".equals(MyApplication.fragmentStack.peek()))
                                MyApplication.fragmentStack.pop();
                            Fragment_Chart_Food foodFragment = new Fragment_Chart_Food();
                            FragmentManager fragmentManager = MyApplication.applicationActivity.getFragmentManager();
                            fragmentManager.beginTransaction().replace(R.id.frame_container, foodFragment).commit();
                        }
                    }
                });
            }
        });

        GradientDrawable draw = (GradientDrawable) rootView.getBackground();
        draw.setColorFilter(getResources().getColor(MyApplication.GetFoodColor(3)), PorterDuff.Mode.SRC_ATOP);

        return rootView;
    }

    /**
     * The icon file of the catalogue food with this id, or "" when there is none.
     */
    private String GetFileName(int foodID) {
        for (Food food : foods) {
            if (food.getFoodID() == foodID)
                return food.getFileName();
        }
        return "";
    }
}
