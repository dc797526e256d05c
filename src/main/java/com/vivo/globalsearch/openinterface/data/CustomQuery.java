package com.vivo.globalsearch.openinterface.data;

import java.util.HashSet;

/**
 * client端自定义查询的内容
 * 可以按不同条件过滤各模块返回的结果
 */
public class CustomQuery {
    /**
     * 指定搜索类型，取值为0或1
     */
    public int searchType = 0;

    /**
     * 搜索词
     */
    public String keyword = null;

    /**
     * 激活当前请求
     */
    public boolean enabled = true;

    /**
     * 设置当前type最多返回数量
     */
    public int maxCount = -1;

    /**
     * 设置起始返回下标
     */

    public int startPosition = -1;

    /**
     * 设置最大返回下标
     */
    public int endPosition = -1;

    /**
     * 设置按包名过滤的条件
     */
    public HashSet<String> packageFilters = new HashSet<>();

    /**
     * 设置按子类型过滤的条件
     */
    public HashSet<String> typeFilters = new HashSet<>();

    /**
     * 按TAG过滤的条件
     */
    public HashSet<String> tagFilters = new HashSet<>();

    /**
     * 设置按包名过滤的条件
     * @param packageName 包名
     * @return 当前CustomQuery实例
     */
    public CustomQuery addPackageFilter(String packageName) {
        // Filters are sets, so adding the same package twice keeps one entry. Returning this
        // allows chained calls.
        packageFilters.add(packageName);
        return this;
    }

    /**
     * 设置按类型过滤的条件
     * @param type {@link #typeFilters}
     * @return 当前CustomQuery实例
     */
    public CustomQuery addTypeFilter(String type) {
        typeFilters.add(type);
        return this;
    }

    /**
     * 按TAG过滤的条件
     * @param tag {@link #tagFilters}
     * @return 当前CustomQuery实例
     */
    public CustomQuery addTagFilter(String tag) {
        tagFilters.add(tag);
        return this;
    }

    /**
     * 获取最大返回下标
     * @return 结束下标
     */
    public int getEndPosition() {
        return endPosition;
    }

    /**
     * 获取搜索每个分类的最大返回条数
     * @return 返回最大返回条数
     */
    public int getMaxCount() {
        return maxCount;
    }

    /**
     * 获取搜索方式
     * @return 搜索方式
     */
    public int getSearchType() {
        return searchType;
    }

    /**
     * 获取返回数据的起始位置
     * @return 返回起始位置
     */
    public int getStartPosition() {
        return startPosition;

    }

    /**
     * Returns the live set, so changes made through it alter this query.
     */
    public HashSet<String> getPackageFilters() {
        return packageFilters;
    }

    public String getKeyword() {
        return keyword;
    }

    public HashSet<String> getTypeFilters() {
        return typeFilters;
    }

    public HashSet<String> getTagFilters() {
        return tagFilters;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置当前type最多返回数量
     *
     * @param count 最大数量
     * @return 当前实例
     */
    public CustomQuery setMaxCount(int count) {
        maxCount = count;
        return this;
    }


    /**
     * 设置当前搜索类型
     *
     * @param searchType 搜索类型
     *              如果设置为0和1以外的值，默认为0
     * @return 当前实例
     */
    public CustomQuery setSearchType(int searchType) {
        // Any value other than 0 or 1 becomes 0; for example, setSearchType(2) leaves searchType
        // at 0.
        if (searchType == 1 ||
                searchType == 0) {
            this.searchType = searchType;
        } else {
            this.searchType = 0;
        }
        return this;
    }

    /**
     * 搜索结果返回范围 [startPos, endPos)
     * @param endPos 最大范围
     * @param startPos 起始位置
     * @return 当前实例
     */
    public CustomQuery setRange(int endPos, int startPos) {
        // End comes first in the argument list, so setRange(10, 0) asks for [0, 10). There is no
        // check that start is below end, and both positions stay -1 until set.
        this.endPosition = endPos;
        this.startPosition = startPos;
        return this;
    }

    /**
     * 更新keyword以及active对应的属性
     * @param keyword keyword关键词
     * @param enabled active对应的属性
     * @return 当前实例
     */
    public CustomQuery setKeywordAndEnabled(String keyword, boolean enabled) {
        // Both fields change together. Passing false keeps the new keyword but marks the request
        // inactive.
        this.keyword = keyword;
        this.enabled = enabled;
        return this;
    }
}
