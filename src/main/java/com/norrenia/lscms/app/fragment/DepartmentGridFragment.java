package com.norrenia.lscms.app.fragment;

/**
 * A "menu_column" of list type grid: its list, by machine code.
 */
public class DepartmentGridFragment extends HeadLinePtrFragment {

    public static DepartmentGridFragment newInstance(String machineCode) {
        return withColumn(new DepartmentGridFragment(), 0, machineCode);
    }
}
