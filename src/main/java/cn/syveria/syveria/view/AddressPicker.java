/*
 * Shows province, city and, unless hidden, county NumberPicker wheels side by side in an
 * AlertDialog, and on confirm passes the chosen Province, City and County to the listener. The
 * setters must run before show(), which builds new wheels on every call. Moving a wheel refills
 * every wheel to its right, looking up the names from setSelectedItem again each time.
 */
package cn.syveria.syveria.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择器: province / city (/ county) wheels in a dialog, over the data it is given.
 */
public class AddressPicker {

	private Activity activity;
	private ArrayList<Province> provinces;
	private boolean hideCounty;
	private int textColor = Color.BLACK;
	private String selectedProvince = "", selectedCity = "", selectedCounty = "";
	private OnAddressPickListener listener;

	public AddressPicker(Activity activity, ArrayList<Province> provinces) {
		this.activity = activity;
		this.provinces = provinces;
	}

	public void setHideCounty(boolean hideCounty) {
		this.hideCounty = hideCounty;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setSelectedItem(String province, String city, String county) {
		selectedProvince = province;
		selectedCity = city;
		selectedCounty = county;
	}

	public void setOnAddressPickListener(OnAddressPickListener listener) {
		this.listener = listener;
	}

	public void show() {
		LinearLayout box = new LinearLayout(activity);
		// The county wheel is null when hideCounty is set, and every later step checks for that.
		final NumberPicker pp = wheel(box), cp = wheel(box), xp = hideCounty ? null : wheel(box);
		fill(pp, provinces, indexOf(provinces, selectedProvince));
		final Runnable fillCounties = new Runnable() {
			@Override
			public void run() {
				if (xp != null) {
					// A province without cities gives no City, so the county wheel gets an empty
					// list and shows one blank row.
					List<County> counties = city(pp, cp) == null ? new ArrayList<County>() : city(pp, cp).getCounties();
					fill(xp, counties, indexOf(counties, selectedCounty));
				}
			}
		};
		final Runnable fillCities = new Runnable() {
			@Override
			public void run() {
				// Refilling cities also refills counties, so after a province change both wheels
				// match it; the remembered names are selected again when the new lists contain
				// them, otherwise the first row.
				List<City> cities = provinces.get(pp.getValue()).getCities();
				fill(cp, cities, indexOf(cities, selectedCity));
				fillCounties.run();
			}
		};
		fillCities.run();
		pp.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fillCities.run();
			}
		});
		cp.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fillCounties.run();
			}
		});
		new AlertDialog.Builder(activity).setView(box).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener == null) {
							return;
						}
						City city = city(pp, cp);
						County county = null;
						// An empty county list leaves county null instead of reading the blank
						// row.
						if (xp != null && city != null && city.getCounties().size() > 0) {
							county = city.getCounties().get(xp.getValue());
						}
						listener.onAddressPicked(provinces.get(pp.getValue()), city, county);
					}
				}).show();
	}

	private City city(NumberPicker pp, NumberPicker cp) {
		List<City> cities = provinces.get(pp.getValue()).getCities();
		// The city wheel shows one blank row for an empty list, so its value is 0 and no City is
		// returned.
		return cities.size() == 0 ? null : cities.get(cp.getValue());
	}

	private NumberPicker wheel(LinearLayout box) {
		NumberPicker p = new NumberPicker(activity);
		// Blocking descendant focus keeps the wheel's text field from taking focus and opening the
		// keyboard.
		p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// NumberPicker.setTextColor exists only from API 29, so older devices keep the default
		// text color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			p.setTextColor(textColor);
		}
		box.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return p;
	}

	/** Shows the names of the list on the wheel and selects the given index. */
	private static void fill(NumberPicker p, List<? extends Area> list, int selected) {
		// At least one slot is kept because the wheel needs a non-empty range; an empty list shows
		// a single blank name at index 0.
		String[] names = new String[Math.max(list.size(), 1)];
		names[0] = "";
		for (int i = 0; i < list.size(); i++) {
			names[i] = list.get(i).getAreaName();
		}
		// Clearing the displayed values first keeps the old, possibly shorter array from clashing
		// with the new range while min and max change.
		p.setDisplayedValues(null);
		p.setMinValue(0);
		p.setMaxValue(names.length - 1);
		p.setDisplayedValues(names);
		p.setValue(selected);
	}

	private static int indexOf(List<? extends Area> list, String name) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getAreaName().equals(name)) {
				return i;
			}
		}
		// A missing or null name selects the first item.
		return 0;
	}

	public interface OnAddressPickListener {
		void onAddressPicked(Province province, City city, County county);
	}

	public static class Area {
		private String areaId;
		private String areaName;

		public String getAreaId() {
			return areaId;
		}

		public void setAreaId(String areaId) {
			this.areaId = areaId;
		}

		public String getAreaName() {
			return areaName;
		}

		public void setAreaName(String areaName) {
			this.areaName = areaName;
		}
	}

	public static class Province extends Area {
		private List<City> cities = new ArrayList<>();

		public List<City> getCities() {
			return cities;
		}

		public void setCities(List<City> cities) {
			this.cities = cities;
		}
	}

	public static class City extends Area {
		private List<County> counties = new ArrayList<>();

		public List<County> getCounties() {
			return counties;
		}

		public void setCounties(List<County> counties) {
			this.counties = counties;
		}
	}

	public static class County extends Area {
	}
}
