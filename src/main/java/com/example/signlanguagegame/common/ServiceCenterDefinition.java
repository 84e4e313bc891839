/*
 * Holds a fixed, in-code table of service center records and looks one up by game level ID. The
 * table is built once when the class loads, and each record is validated by the ServiceCenterInfo
 * constructor at that time. findServiceCenterInfo scans the table in array order, so that order
 * only matters if two entries ever share an ID.
 */
package com.example.signlanguagegame.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class ServiceCenterDefinition
{
	/**
	 * Entries are listed out of ID order, and the IDs present are 1 to 5, 7, 8 and 10 to 12. No
	 * entry has ID 6 or 9, so those levels have no record. The head office entry has an empty
	 * service list, which the constructor accepts.
	 */
	@NonNull
	private static final ServiceCenterInfo[] SERVICE_CENTER_ARRAY = new ServiceCenterInfo[]
	{
			new ServiceCenterInfo(1, "總辦事處",
					"示例區示例道1號示例大廈101室",
					new String[] { "5550 0001", },
					new String[] { "info@service.example", },
					new String[] {  }),

			new ServiceCenterInfo(7, "香港中心",
					"示例區示例道2號示例村甲閣平台",
					new String[] { "5550 0002", },
					new String[] { "centre1@service.example", },
					new String[] { "社交及康樂服務", "早期教育及訓練服務", }),

			new ServiceCenterInfo(3, "幼兒中心及家長資源中心",
					"示例區示例邨甲樓地下",
					new String[] { "5550 0003", },
					new String[] { "nursery1@service.example", },
					new String[] { "幼兒教育服務", "家長支援服務", "融合教育支援服務", }),

			new ServiceCenterInfo(2, "將軍澳綜合服務中心",
					"示例區示例邨甲樓6樓",
					new String[] { "5550 0004", },
					new String[] { "centre2@service.example", },
					new String[] { "社交及康樂服務", "聽覺服務", "言語治療服務", "輔導服務", }),

			new ServiceCenterInfo(11, "新界綜合服務中心（甲區）",
					"示例區示例邨乙樓地下101-104室",
					new String[] { "5550 0005", },
					new String[] { "audiology@service.example", },
					new String[] { "聽覺服務", }),

			new ServiceCenterInfo(10, "新界綜合服務中心（乙區）",
					"示例區示例邨丙樓地下11-16室",
					new String[] { "5550 0006", },
					new String[] { "centre3@service.example", },
					new String[] { "社交及康樂服務", "早期教育及訓練服務", "言語治療服務", "輔導服務", }),

			new ServiceCenterInfo(12, "第二幼兒中心",
					"示例區示例道3號示例大樓3樓",
					new String[] { "5550 0007", },
					new String[] { "nursery2@service.example", },
					new String[] { "幼兒教育服務", }),

			new ServiceCenterInfo(8, "九龍中心",
					"示例區示例邨丁樓501-504室",
					new String[] { "5550 0008", },
					new String[] { "office@service.example", },
					new String[] { "聽覺服務", "手語傳譯服務", "手語培訓及發展服務", }),

			new ServiceCenterInfo(4, "就業服務中心及聽覺中心（紅磡）",
					"示例區示例街4號示例廣場1樓G室及2樓F室",
					new String[] { "5550 0009 (1/F)", "5550 0008 (2/F)", },
					new String[] { "employment@service.example", "audiology@service.example", },
					new String[] { "就業服務", "聽覺服務", }),

			new ServiceCenterInfo(5, "社會企業 – 茶座",
					"示例區示例路示例教育中心",
					new String[] { "5550 0010", },
					new String[] { "cafe@service.example", },
					new String[] { "餐飲及到會服務", "場地租用", "聾健體驗活動", }),
	};

	@Nullable
	public static ServiceCenterInfo findServiceCenterInfo(final int level_id)
	{
		// This is a linear scan, and the first match wins. For example, level_id 2 skips the first
		// three entries and returns the fourth.
		for(ServiceCenterInfo info : SERVICE_CENTER_ARRAY)
		{
			if (info.getGameLevelID() == level_id)
				return info;
		}
		// This is reached for any ID absent from the table, such as 6, 9 or a negative value, so
		// callers must handle null.
		return null;
	}
}
