/*
 * Lets the user pick a province, then a city, then an area from a JSON asset, all in one ListView
 * whose adapter and click listener are swapped at each level. initData loads the asset into
 * cityData before loadProvinces reads it. A province click stores selectedProvince and calls
 * showCities, and a city click stores selectedCity and calls showAreas. An area click stores
 * selectedArea and writes the three names, joined, into the choose-area text. The three selection
 * fields and cityData are the state shared across these steps.
 */
package com.evtalia.android.wifi.activity;

import android.graphics.Typeface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evtalia.android.wifi.PalmApplication;
import com.evtalia.android.wifi.R;
import com.evtalia.android.wifi.base.BaseActivity;
import com.evtalia.android.wifi.util.CityJsonUtil;
import com.evtalia.android.wifi.util.FontUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyAreaActivity extends BaseActivity implements OnClickListener
{
	
	private LinearLayout leftLayout;
	private TextView backIcon,titleText;
	TextView chooseAreaText;
	String selectedProvince,selectedCity,selectedArea;
	/**
	 * Null until loadCityData runs; it is read by the keys p, c and a, where c maps each province
	 * name to a JSON array of cities and a maps each city name to an array of areas.
	 */
	Map cityData=null;
	
	final void showCities(final String province){
		// Concatenating with an empty string turns a missing entry into the text null, which the
		// JSONObject constructor rejects with a JSONException; that exception is caught below and
		// the list stays as it was.
		String cities  = cityData.get("c")+"";
		try
		{
			JSONObject citiesByProvince = new JSONObject(cities);
			List data = CityJsonUtil.parseList(citiesByProvince.getJSONArray(province).toString());	
			ListView listView=(ListView) findViewById(R.id.mySetAdresschooseListview);
			final SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), data,R.layout.activity_modify_area_item,
					new String[]{"name"},new int[]{R.id.myCityName});
			// Replacing the adapter and listener on the shared ListView is what moves the picker
			// from provinces to cities.
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent,View view,
								int pos, long id){
							Map item = (Map)adapter.getItem(pos);
							// Stored before showAreas runs, so the later area click can include
							// the city in the joined text.
							ModifyAreaActivity.this.selectedCity=item.get("name")+"";
							ModifyAreaActivity.this.showAreas(ModifyAreaActivity.this.selectedCity);
						}});
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
												
	final void showAreas(final String city){
		String areas  = cityData.get("a")+"";
		try
		{
			JSONObject areasByCity = new JSONObject(areas);
			List data = CityJsonUtil.parseList(areasByCity.getJSONArray(city).toString());	
			ListView listView=(ListView) findViewById(R.id.mySetAdresschooseListview);
			final SimpleAdapter adapter =
				new SimpleAdapter(getBaseContext(), data,R.layout.activity_modify_area_item,
						new String[]{"name"},new int[]{R.id.myCityName});
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int pos, long id){
							Map item = (Map)adapter.getItem(pos);
							ModifyAreaActivity.this.selectedArea=item.get("name")+"";
							TextView t = (TextView)findViewById(R.id.mySetAdresschoose);
							// Names are joined with no separator, so A, B and C become ABC;
							// picking another area from the same list only replaces the last part.
							t.setText(ModifyAreaActivity.this.selectedProvince+
									ModifyAreaActivity.this.selectedCity+
									ModifyAreaActivity.this.selectedArea);
						}});
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	private void loadCityData(){
		String cityJSON = CityJsonUtil.readAsset(getBaseContext(),"city/city.json");
		// If parsing yields null, loadProvinces skips building the list and the screen shows no
		// provinces.
		cityData = CityJsonUtil.parseCityMap(cityJSON);
	}
	
	private void loadProvinces(){
		if(cityData != null){
			final String provinces=cityData.get("p")+"";
			List data = CityJsonUtil.parseList(provinces);
			ListView provinceListView=(ListView) findViewById(R.id.mySetAdresschooseListview);
			final SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), data,R.layout.activity_modify_area_item,
					new String[]{"name"},new int[]{R.id.myCityName});
			provinceListView.setAdapter(adapter);
			provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent,View view,
								int pos, long id){
							Map item = (Map)adapter.getItem(pos);
							ModifyAreaActivity.this.selectedProvince = item.get("name")+"";
							ModifyAreaActivity.this.showCities(ModifyAreaActivity.this.selectedProvince);
						}
				
					});
		}
	}
	
		
	@Override
	public int getLayoutId() {
		return R.layout.activity_modify_area;
	}

	@Override
	public void initViews() {
		leftLayout = (LinearLayout) findViewById(R.id.llayout_left);
		backIcon=(TextView) findViewById(R.id.font_head_back);
		titleText=(TextView) findViewById(R.id.txt_head_name);
		chooseAreaText = (TextView) findViewById(R.id.mySetAdresschoose);
	}

	@Override
	public void initData() {
		 PalmApplication.getInstance().addActivity(ModifyAreaActivity.this);
		 leftLayout.setOnClickListener(this);
		 titleText.setText(R.string.txt_area);
		 applyFont();
		 // Order matters here: loadProvinces reads the cityData that loadCityData sets.
		 loadCityData();
		 loadProvinces();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
        {
            case R.id.llayout_left:
            	// The back area calls the application-wide exit on PalmApplication.
            	PalmApplication.getInstance().exit();
                break;
            default:
              break;
        }
	}
	
	public void applyFont()
	{
		Typeface iconfont = FontUtil.getTypeface(ModifyAreaActivity.this);
        backIcon.setTypeface(iconfont);
	}
	
}
