/*
 * Shows a multilingual value in the user's language. bindValue shows plain text unchanged. For a
 * JSON object it resolves the Languages map of language codes to texts to the user's language or
 * the configured one; when the Translate flag is set and the user's entry is empty, translateValue
 * starts a Translator request instead. The callback writes the result into the map, serializes the
 * whole JSON back into the model field that held the value, and updates the model in the database.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.raizlabs.android.dbflow.structure.BaseModel;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.account.UserData;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class TextViewTranslate extends AutoSizeTextView {
	private BaseModel model;
	private Object value;
	/**
	 * The whole parsed JSON. The Languages node that the callback edits is part of it, so its
	 * string form includes the new translation.
	 */
	private JsonNode rootNode;
	/**
	 * Source texts with a pending translation, shared by all instances. The callback removes its
	 * origin when the result arrives.
	 */
	private static Set translationsInProgress=new HashSet();

	public TextViewTranslate(final Context context) {
		super(context, null);

	}

	public TextViewTranslate(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	private void translateValue(Configuration config, JsonNode node, UserData userData, Translator translator) {
		final JsonNode root = rootNode;

		// bindValue calls this only when the user's entry is empty, so this shows empty text until
		// the asynchronous result arrives.
		setCallbackText(getLanguageText(node, userData));

		translator.setTextCallback(new Translator.TextCallback() {
			@Override
			public void onTextTranslated(String text, String origin) {
				setCallbackText(text);

				translationsInProgress.remove(origin);

				// Finds the public field annotated with Anno whose translate() is true and whose
				// current value equals the bound value. If several fields match, the last one
				// wins.
				Field[] model_ = model.getClass()
						.getFields();
				String fieldName = null;
				for (Field field : model_) {
					if (field.isAnnotationPresent(Anno.class) && field.getAnnotation(Anno.class)
							.translate()) {
						Object value = null;
						try {
							value = field.get(model);
						} catch (IllegalAccessException e) {
							Logger.warningWithError(getClass(), e.getMessage(), e);
						}

						if (TextViewTranslate.this.value.equals(value)) {
							fieldName = field.getName();
						}
					}
				}

				// Writes only while the user's entry is still empty, so a second callback for the
				// same node does not overwrite the first result.
				if (getLanguageText(node, userData).equals("")) {
					((ObjectNode) node).put(userData.language, text);

					TextViewTranslate.this.value = root.toString();

					if (fieldName != null) {
						try {
							model.getClass()
									.getField(fieldName)
									.set(model, root.toString());
						} catch (NoSuchFieldException e) {
							Logger.warningWithError(getClass(), e.getMessage(), e);
						} catch (NullPointerException e) {
							Logger.warning(getClass(), "Annotation fehlt?");
							Logger.warningWithError(getClass(), e.getMessage(), e);
						} catch (IllegalAccessException e) {
							Logger.warningWithError(getClass(), "IllegalAccessException" + e.getMessage(), e);
						}
					}

					App.getDatabase()
							.executeTransaction(model::update);
				}
			}
		});

		// The source text is the configured language's entry, or empty when that entry is missing.
		JsonNode sourceNode = node.get(config.language);
		String languageText = sourceNode != null ? sourceNode.asText("") : "";
		// translate is called only when the text is not yet in the set, so the first bind sends
		// the request and later binds just record it.
		if (!translationsInProgress.contains(languageText)) {
			translator.translate(languageText, config.language, userData.language);
		}
		translationsInProgress.add(languageText);

	}

	private void setCallbackText(String text) {
		// Empty text does not hide the view; only non-empty text makes it visible.
		if (!text.isEmpty()) {
			setVisibility(View.VISIBLE);
		}
		super.setText(text);
	}

	private String getLanguageText(JsonNode node, UserData userData) {
		JsonNode translationNode = node.get(userData.language);
		if (translationNode != null) {
			return translationNode.asText("");
		} else {
			return "";
		}
	}

	@Override
	public CharSequence getText() {
		return super.getText();
	}

	public String bindValue(final Object value, final BaseModel model, final Configuration config) {
		// An empty value hides the view. A null value skips to the final else, which returns empty
		// without touching the view.
		if (value != null && "".equals(value.toString())) {
			setVisibility(View.GONE);
			return "";
		}

		if (value != null) {
			// A configuration without a modification date is treated as not yet loaded, so it is
			// loaded from the database first.
			if (config != null && config.modificationDate == null) {
				App.getDatabase()
						.executeTransaction(databaseWrapper -> config.load(databaseWrapper));
			}

			this.value = value;
			this.model = model;

			//Wenn Value kein JSON enthält. Dann einfach den String anzeigen. Ende.
			if (!value.toString()
					.startsWith("{")) {
				setCallbackText(value.toString());
				return value.toString();
			}

			ObjectMapper objectMapper = new ObjectMapper();
			objectMapper.configure(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER, true);
			objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);

			JsonNode node = null;
			boolean translateActive = false;

			try {
				// A parse failure leaves node null, and a missing Languages key sets it to null;
				// both cases hide the view below.
				node = objectMapper.readTree(value.toString());
				rootNode = node;
				JsonNode languageNode = node.get("Languages");
				if (node.get("Translate") != null) {
					translateActive = node.get("Translate")
							.asBoolean(false);
				}
				node = languageNode;
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (node == null || "{}".equals(node.toString())) { // Wenn die Value für den String leer ist.
				Logger.warning(getClass(), "value is null");
				setVisibility(View.GONE);
				return "";
			}

			/*
			Wenn die über Json konfigurierte Sprache und die Sprache des Anwenders nicht übereinstimmen, dann gehen wir folgender Maßen vor:
			Wenn die Übersetzung aktiviert ist, dann starten wir einen Übersetzungsjob.
			Wenn die Übersetzung nicht aktiviert ist, dann nehmen wir den Eintrag in der Sprache des Anwenders, oder alternativ die konfigurierte Sprache.
			 */

			UserData userData = HabblAccount.getInstance()
					.loadUserData();
			Translator translator = new Translator();

			// When the configured language equals the user's, the user's entry is shown directly,
			// even if it is empty, and nothing is translated.
			if (config != null && config.language != null && config.language.equals(userData.language)) {
				setCallbackText(getLanguageText(node, userData));
				return getLanguageText(node, userData);
			}

			// Translation runs only when it is enabled in the JSON and the user's entry is empty
			// or missing. This path returns empty, and the text arrives later through the
			// callback.
			if (config != null && translateActive && userData.language != null && getLanguageText(node, userData).equals("")) {
				translateValue(config, node, userData, translator);
			} else {
				String translatedText = "";
				if ((userData.language != null)){
					JsonNode languageNode = node.get(userData.language);
					// Example: Languages {"de":"Hallo","en":""}, user language en, configured
					// language de, Translate false. The en entry is the empty JSON string, so the
					// de entry gives Hallo.
					if ((languageNode == null) || languageNode.toString().equals("\"\"")){
						languageNode = config != null ? node.get(config.language) : null;
					}

					if (languageNode != null) {
						translatedText = languageNode.asText("");
					}
				}

				setCallbackText(translatedText);
				return translatedText;
			}

			return "";
		} else {
			return "";
		}

	}
}
