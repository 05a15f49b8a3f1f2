/*
 * Holds one task's id, title, selection flag, path and label. The values come from the nested
 * builder, and the constructor reads them one by one through the builder's static accessors.
 * Afterwards, path and label can be changed through setters. Id, title and selection have only
 * getters, though every field is public and can be assigned directly.
 */
package app.tasks.model;

import StringHelper.text.codec.StringCodec;
import StringHelper.text.codec.StringUtil;

public class TaskInfo
{

    /**
     * The -1 is always replaced by the constructor, which copies buildTaskId; that is also -1 when
     * withTaskId was never called.
     */
    public int taskId = -1;
    public boolean selected = false;
    public String title;
    public String path;
    public String label;

    /**
     * Takes a snapshot of the builder's values, so reassigning builder fields after build() leaves
     * this instance unchanged.
     */
    public TaskInfo(TaskInfoBuilder builder) {
        this.taskId = TaskInfoBuilder.taskIdOf(builder);
        this.title = TaskInfoBuilder.titleOf(builder);
        this.selected = TaskInfoBuilder.selectedOf(builder);
        this.path = TaskInfoBuilder.pathOf(builder);
        // Label is taken from the builder's ownerPath, not from a with-method.
        this.label = TaskInfoBuilder.labelOf(builder);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getPath() {
        return path;
    }


    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The output begins with taskId, then title, selected, path and label, each after its label.
     * Title, path and label are closed by a single quote, and the text ends with "'}".
     */
    @Override
    public String toString() {
        // Field labels are kept encoded and decoded at runtime
        return StringUtil.decode(new byte[]{}, 110)
                + taskId + StringUtil.decode(new byte[]{}, 254) + title + "'"
                + StringCodec.decode(new byte[]{}, 187) + selected
                + StringUtil.decode(new byte[]{}, 182) + path + "'"
                + StringUtil.decode(new byte[]{}, 94) + label + "'}";
    }

    /**
     * Each with-method stores its value and returns the same builder, so calls chain; new
     * TaskInfoBuilder().withTaskId(5).withTitle(t).build() yields taskId 5, title t, selected
     * false, path null.
     */
    public static class TaskInfoBuilder {
        /**
         * No with-method sets this, so the built label stays null unless the field is assigned
         * before build().
         */
        public String ownerPath;
        public String buildPath;
        public String buildTitle;
        public int buildTaskId = -1;
        public boolean buildSelected = false;

        public TaskInfoBuilder withTaskId(int taskId) {
            this.buildTaskId = taskId;
            return this;
        }

        public TaskInfoBuilder withTitle(String title) {
            this.buildTitle = title;
            return this;
        }

        public TaskInfoBuilder withSelected(boolean selected) {
            this.buildSelected = selected;
            return this;
        }

        public TaskInfoBuilder withPath(String path) {
            this.buildPath = path;
            return this;
        }

        public TaskInfo build() {
            return new TaskInfo(this);
        }

        /**
         * These static readers are what the TaskInfo constructor uses to pull each value out of
         * the builder.
         */
        public static int taskIdOf(TaskInfoBuilder builder) {
            return builder.buildTaskId;
        }

        public static String titleOf(TaskInfoBuilder builder) {
            return builder.buildTitle;
        }

        public static String pathOf(TaskInfoBuilder builder) {
            return builder.buildPath;
        }

        public static boolean selectedOf(TaskInfoBuilder builder) {
            return builder.buildSelected;
        }

        public static String labelOf(TaskInfoBuilder builder) {
            return builder.ownerPath;
        }


    }
}
