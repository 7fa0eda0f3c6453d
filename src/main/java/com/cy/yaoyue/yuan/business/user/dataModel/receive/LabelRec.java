/*
 * Parses the label reply into a list of label groups, each DataBean carrying an id, a name and a
 * list of LevelBean options. Each option holds the server's is_checked flag plus two transient
 * fields that client code sets. That way one object carries both the reply value and local state.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签：/api/User/GetLabel 的返回
 */
public class LabelRec {
    private int code;
    private String msg;
    /**
     * Unlike most replies here, data is a list directly rather than an object wrapping one.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String label_name;
        /**
         * Starts as an empty list, so a DataBean made by its constructor returns an empty list
         * here rather than null. A reader that writes the field directly can still replace it,
         * null included.
         */
        private List<LevelBean> level = new ArrayList<>();

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLabel_name() {
            return label_name;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
        }

        public List<LevelBean> getLevel() {
            return level;
        }

        public static class LevelBean {
            private String id;
            private String label_name;
            // 0 未选 / 1 已选
            private String is_checked;
            // 本地：原来的 is_checked
            private transient String checked;
            // 本地：组内序号
            private transient int group;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLabel_name() {
                return label_name;
            }

            public void setLabel_name(String label_name) {
                this.label_name = label_name;
            }

            public String getIs_checked() {
                return is_checked;
            }

            public void setIs_checked(String is_checked) {
                this.is_checked = is_checked;
            }

            public String getChecked() {
                return checked;
            }

            public void setChecked(String checked) {
                this.checked = checked;
            }

            public int getGroup() {
                return group;
            }

            public void setGroup(int group) {
                this.group = group;
            }
        }
    }
}
