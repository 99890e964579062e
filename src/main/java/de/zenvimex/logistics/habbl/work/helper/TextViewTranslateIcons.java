/*
 * Icon variant of the multilingual text binding. Plain text is shown as it is. A JSON object's
 * Languages map is resolved to the user's language, the configured language, or an asynchronous
 * Translator result that is written back into the model field and the database. Unlike the
 * non-icon view, this one requires a configuration, loads the configuration before checking for an
 * empty value, handles translation inline, and hides the view when no text is found. Its static
 * in-flight set is separate from the other view's set.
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
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.account.UserData;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class TextViewTranslateIcons extends AutoSizeTextViewIcon
{
	private BaseModel model;
	private Object value;
	/**
	 * Source texts with a pending translation, shared by all instances of this class.
	 */
	private static Set translationsInProgress = new HashSet();

	public TextViewTranslateIcons(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	private String getLanguageText(JsonNode node, UserData userData) {
		JsonNode translationNode = node.get(userData.language);
		if (translationNode != null) {
			return translationNode.asText("");
		} else {
			return "";
		}
	}

	private void setCallbackText(String text) {
		if (!text.isEmpty()) {
			setVisibility(View.VISIBLE);
		}
		super.setText(text);
	}

	@Override
	public CharSequence getText()
	{
		return super.getText();
	}

	public String bindValue(final Object value, final BaseModel model, final Configuration config)
	{
		// A null configuration or a null value returns empty without changing the view.
		if (config == null || value == null) {
			return "";
		}

		// A missing modification date means the configuration is not loaded yet, so it is loaded
		// from the database.
		if (config.modificationDate == null)
		{
			App.getDatabase().executeTransaction(new ITransaction() {
				@Override
				public void execute(DatabaseWrapper databaseWrapper) {
					config.load(databaseWrapper);
				}
			});
		}

		if("".equals(value.toString()))
		{
			setVisibility(GONE);
			return "";
		}

		this.value = value;
		this.model = model;

		if (!value.toString().startsWith("{")) {
			setCallbackText(value.toString());
			return value.toString();
		}

		ObjectMapper objectMapper = new ObjectMapper();
		// Lenient parsing: backslash escapes of any character and unquoted control characters
		// inside strings are accepted.
		objectMapper.configure(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER, true);
		objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);

		boolean translateActive = false;

		JsonNode node=null;
		JsonNode root=null;
		try
		{
			JsonNode languageNode = objectMapper.readTree(value.toString());
			root = languageNode;
			// root keeps the whole document, so the callback can serialize it after editing the
			// Languages node.
			node = languageNode.get("Languages");

			if (languageNode.get("Translate") != null) {
				translateActive = languageNode.get("Translate").asBoolean(false);
			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		String text = "";

		// Covers a parse failure, a missing Languages key and an empty map; each one hides the
		// view.
		if(node == null || "{}".equals(node.toString()))
		{
			Logger.warning(getClass(), "value is null");
			setVisibility(GONE);
			return text;
		}

		/*
		Wenn die über Json konfigurierte Sprache und die Sprache des Anwenders nicht übereinstimmen, dann gehen wir folgender Maßen vor:
		Wenn die Übersetzung aktiviert ist, dann starten wir einen Übersetzungsjob.
		Wenn die Übersetzung nicht aktiviert ist, dann nehmen wir den Eintrag in der Sprache des Anwenders, oder alternativ die konfigurierte Sprache.
		Wird dabei kein Text gefunden, dann wird die Ansicht unsichtbar geschaltet.
		 */
		UserData userData = HabblAccount.getInstance().loadUserData();
		Translator translator = new Translator();

		// When the languages match, the user's entry is used directly, even when it is empty.
		if (config.language != null && config.language.equals(userData.language)) {
			setCallbackText(getLanguageText(node, userData));
			text = getLanguageText(node, userData);
		} else if (translateActive && userData.language != null && getLanguageText(node, userData).equals(""))
		{
			// On the translation path the user's entry is empty, so this sets empty text. The
			// result arrives through the callback, and the method returns empty.
			setCallbackText(getLanguageText(node, userData));
			final JsonNode languagesNode = node;
			final JsonNode rootNode = root;
			translator.setTextCallback(new Translator.TextCallback() {
				@Override
				public void onTextTranslated(String text, String origin)
				{
					setCallbackText(text);

					translationsInProgress.remove(origin);

					// Picks the last public Anno field with translate() true whose value equals
					// the bound value.
					Field[] model_ = TextViewTranslateIcons.this.model.getClass().getFields();
					String fieldName = null;
					for (Field field : model_)
					{
						if(field.isAnnotationPresent(Anno.class) && field.getAnnotation(Anno.class).translate())
						{
							Object value = null;
							try
							{
								value = field.get(TextViewTranslateIcons.this.model);
							}
							catch (IllegalAccessException e)
							{
								Logger.warningWithError(getClass(), e.getMessage(), e);
							}


							if(TextViewTranslateIcons.this.value.equals(value))
							{
								fieldName = field.getName();
							}
						}
					}


					// Writes only while the user's entry is still empty, so later callbacks for
					// the same node keep the first result.
					if (getLanguageText(languagesNode, userData).equals("")) {


						((ObjectNode) languagesNode).put(userData.language, text);

						TextViewTranslateIcons.this.value = rootNode.toString();

						try
						{
							// If no field matched, fieldName is null, so getField throws a
							// NullPointerException that the catch logs. The database update below
							// still runs.
							TextViewTranslateIcons.this.model.getClass()
							                   .getField(fieldName)
							                   .set(TextViewTranslateIcons.this.model, rootNode.toString());
						}
						catch (NoSuchFieldException e)
						{
							Logger.warningWithError(getClass(), e.getMessage(), e);
						}
						catch (NullPointerException e) {
							Logger.warning(getClass(), "Annotation fehlt?");
							Logger.warningWithError(getClass(), e.getMessage(), e);
						}
						catch (IllegalAccessException e)
						{
							Logger.warningWithError(getClass(), "IllegalAccessException"+e.getMessage(), e);
						}
						App.getDatabase().executeTransaction(TextViewTranslateIcons.this.model::update);

					}
				}
			});

			JsonNode sourceNode = node.get(config.language);
			// The source text is the configured language's entry, or empty when that entry is
			// missing.
			String languageText = sourceNode != null ? sourceNode.asText("") : "";
			// The request is sent only while no request for the same text is in progress.
			if (!translationsInProgress.contains(languageText)) {
				translator.translate(languageText, config.language, userData.language);
			}
			translationsInProgress.add(languageText);

		}
		else
		{
			text = "";
            if (userData.language != null) {
            	// Sprache des Accounts, sonst die konfigurierte Sprache
				JsonNode userLanguageNode = node.get(userData.language);

				// A missing user entry, or one holding the empty JSON string, falls back to the
				// configured language. Example: {"fr":"","de":"Text"}, user language fr,
				// configured language de gives Text.
				if (userLanguageNode == null || userLanguageNode.toString().equals("\"\"")) {
					userLanguageNode = node.get(config.language);
				}

				text = userLanguageNode != null ? userLanguageNode.asText("") : "";
            }

            // When no text is found the view is hidden here, because setCallbackText does not hide
            // on empty text.
            if ("".equals(text))
            	setVisibility(GONE);

			setCallbackText(text);
		}
		return text;
	}
}
