/*
 * Writes a fixed-width text report of a measurement list to a file in the cache directory and
 * returns whether the whole write finished. The saved settings from PrefsHelper supply the report
 * title, the unit label and the unit id. The saved statistics, if present, add a summary block
 * below the rows. The whole report is first built in a StringBuffer and then written in a single
 * call, so a failure while building leaves the file untouched. Any I/O failure is printed and
 * reported as false.
 */
package app.lgb.com.renrenia.export;

import com.common.library.util.FormatUtils;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.util.ParserUtils;

import app.lgb.com.renrenia.adapter.GroupDataAdapter;
import app.lgb.com.renrenia.global.PrefsHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class DataExporter {
	/**填补列的宽度**/
	private static void padColumn(StringBuffer bufferedWriter, String textStr) {
		bufferedWriter.append(textStr);
		// Pads to 10 characters. For example, "Index" (5 chars) gets 5 spaces and "Comment" (7)
		// gets 3. Text of 10 or more characters gets no padding, so the columns after it shift
		// right.
		for (int i = 0; i < 10 - textStr.length(); i++) {
			bufferedWriter.append(" ");
		}
	}

	/**导出Txt数据**/
	public static boolean exportData(List<GroupDataAdapter.GroupItem> mDataList) {
		// Set to true only after the write and all three closes succeed.
		boolean fileState = false;
		String unitTitle = "";
		String fName = "";

		// Null when no settings were ever saved, which leads to the fallback branch below.
		SyncSetBean setBean = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
		// Unit id 0 is the default passed to buildValue for every statistic when no settings
		// exist.
		int unitId = 0;
		if (setBean != null) {
			unitTitle = ParserUtils.buildUnit(setBean.getUnit());
			fName = setBean.getName(); // 文件名字
			unitId = setBean.getUnit();
			// FileUtils.txtFileName is static, so without settings the file name from an
			// earlier export is reused.
			FileUtils.txtFileName = fName + ".txt";
		} else {
			// The title stays empty here, so the report's first line is blank.
			unitTitle = "μm";
		}

		File outFile = new File(FileUtils.getCachePath() + "/" + FileUtils.txtFileName);

		FileOutputStream fileOutputStream;
		try {
			// Passing false truncates any earlier report of the same name.
			fileOutputStream = new FileOutputStream(outFile, false);
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
			BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
			StringBuffer mBuffer = new StringBuffer();

			mBuffer.append(fName).append("\r\n");
			// Indents the unit label by 20 spaces on its own line under the title.
			for (int i = 0; i < 20; i++) {
				mBuffer.append(" ");
			}
			mBuffer.append(unitTitle).append("\r\n");

			// 标题
			padColumn(mBuffer, "Index");
			padColumn(mBuffer, "Value");
			padColumn(mBuffer, "Comment");
			mBuffer.append("\r\n");

			// 样本数据
			for (int i = 0; i < mDataList.size(); i++) {
				GroupDataAdapter.GroupItem curItem = mDataList.get(i);

				String diffStr = "";
				int curState = curItem.getState();

				// State 1 writes an up arrow and state 2 a down arrow. Any other state leaves the
				// Comment column blank.
				if (curState == 1) {
					diffStr = "↑";
				} else if (curState == 2) {
					diffStr = "↓";
				}
				// Row numbers start at 1, so the third item is written as "3".
				padColumn(mBuffer, String.valueOf(i+1));
				padColumn(mBuffer, curItem.getValue());
				padColumn(mBuffer, diffStr);
				mBuffer.append("\r\n");
			}
			// Three blank lines separate the rows from the statistics block.
			mBuffer.append("\r\n");
			mBuffer.append("\r\n");
			mBuffer.append("\r\n");

			// Without saved statistics, the report ends after the data rows.
			SyncDataBean syncDataBean = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA", SyncDataBean.class);
			if (syncDataBean != null) {

			   // 统计项标题
				padColumn(mBuffer, "Item");
				padColumn(mBuffer, "Value");

				mBuffer.append("\r\n");

				// 数量
				padColumn(mBuffer, "Count");
				padColumn(mBuffer, String.valueOf(syncDataBean.getDataCnt()));
				mBuffer.append("\r\n");

				// 平均
				padColumn(mBuffer, "Average");
				padColumn(mBuffer, ParserUtils.buildValue(syncDataBean.getAllAverage(), unitId));
				mBuffer.append("\r\n");

				// 最小
				padColumn(mBuffer, "Min");
				padColumn(mBuffer, ParserUtils.buildValue(syncDataBean.getAllMin(), unitId));
				mBuffer.append("\r\n");

				// 最大
				padColumn(mBuffer, "Max");
				padColumn(mBuffer, ParserUtils.buildValue(syncDataBean.getAllMax(), unitId));
				mBuffer.append("\r\n");

				// StDev
				padColumn(mBuffer, "StDev");
				padColumn(mBuffer, ParserUtils.buildValue(syncDataBean.getAllStDev(), unitId));
				mBuffer.append("\r\n");

				// CV
				padColumn(mBuffer, "CV");
				// CV is formatted as a plain decimal with a "%" suffix, without unit conversion.
				padColumn(mBuffer, FormatUtils.createDecimalFormat().format(syncDataBean.getAllCV()) + "%");
				mBuffer.append("\r\n");

				// 下限
				padColumn(mBuffer, "LoLimit");
				// A limit of -1 is written as "None". Any other value is converted to the chosen
				// unit.
				padColumn(mBuffer, syncDataBean.getLoLimit() == -1 ? "None" : ParserUtils.buildValue(syncDataBean.getLoLimit(), unitId));
				mBuffer.append("\r\n");

				// 上限
				padColumn(mBuffer, "HiLimit");
				padColumn(mBuffer, syncDataBean.getHiLimit() == -1 ? "None" : ParserUtils.buildValue(syncDataBean.getHiLimit(), unitId));
				mBuffer.append("\r\n");

			}
			// newLine adds the platform line separator after the text, which already uses "\r\n"
			// breaks.
			bufferedWriter.write(mBuffer.toString());
			bufferedWriter.newLine();
			bufferedWriter.flush();

			bufferedWriter.close();
			outputStreamWriter.close();
			fileOutputStream.close();

			fileState = true;

		} catch (FileNotFoundException e) {
			// On any exception fileState stays false, and the caller gets false.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return fileState;
	}
}
