/*
 * Models a two-level menu: a MenuBean owns a list of Category objects, and each Category owns a
 * list of SubCategory id and name pairs. The lists start empty and have no setters, so callers
 * build the tree by adding to the lists the getters return.
 */
package com.open.carts.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuBean implements Serializable {

	/**
	 * Starts as an empty ArrayList, so getCategoriesList never returns null, and a menu with no
	 * categories serializes as an empty list.
	 */
	private List<Category> categoriesList = new ArrayList<Category>();

	public List<Category> getCategoriesList() {
		return categoriesList;
	}

	public static class Category implements Serializable {

		private String categoryId;
		private String categoryName;
		private List<SubCategory> subCategoriesList = new ArrayList<SubCategory>();

		public String getCategoryId() {
			return categoryId;
		}

		public void setCategoryId(String categoryId) {
			this.categoryId = categoryId;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}

		public List<SubCategory> getSubCategoriesList() {
			return subCategoriesList;
		}

		public static class SubCategory implements Serializable {

			private String subCategoryId;
			private String subCategoryName;

			public String getSubCategoryId() {
				return subCategoryId;
			}

			public void setSubCategoryId(String subCategoryId) {
				this.subCategoryId = subCategoryId;
			}

			public String getSubCategoryName() {
				return subCategoryName;
			}

			public void setSubCategoryName(String subCategoryName) {
				this.subCategoryName = subCategoryName;
			}
		}
	}
}
